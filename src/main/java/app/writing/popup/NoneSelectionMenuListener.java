package app.writing.popup;

import android.widget.ImageButton;

/**
 * Actions of the popup menu shown when nothing is selected on a page: add a text box, an image
 * (the button anchors the image-source menu), a bookmark or an outline entry, capture a region,
 * and paste.
 */
public interface NoneSelectionMenuListener {

    void onAddTextbox();

    void onAddImage(ImageButton anchor);

    void onAddBookmark();

    void onAddOutline();

    void onCaptureGesture();

    void onPaste();
}
