package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupTextSelectionMenuLayout;

/**
 * Text selection menu: kind 0 is the highlighter button (highlights in the clicked pen's colour),
 * any other kind the add-bookmark button.
 */
public final class TextSelectionClickListener implements View.OnClickListener {
    public final int kind;
    public final PopupTextSelectionMenuLayout menu;

    public TextSelectionClickListener(PopupTextSelectionMenuLayout menu, int kind) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        TextSelectionActionListener listener = this.menu.actionListener;
        if (listener == null) {
            return;
        }
        if (this.kind == 0) {
            // Clicks from a view that is not a PenItemView are ignored for kind 0.
            if (v instanceof PenItemView) {
                listener.onColorChanged(((PenItemView) v).getPenStrokeColor());
            }
        } else {
            listener.onAddBookmark();
        }
    }
}
