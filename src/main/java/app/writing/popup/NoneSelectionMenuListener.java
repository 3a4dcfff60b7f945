package app.writing.popup;

import android.widget.ImageButton;

/**
 * Actions offered by the popup menu shown when nothing is selected.
 */
public interface NoneSelectionMenuListener {

    void bindButton(ImageButton imageButton);

    void onCut();

    void onDismiss();

    void onPaste();

    void onSelectAll();

    void onUndo();
}
