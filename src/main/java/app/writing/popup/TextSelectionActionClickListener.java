package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupTextSelectionMenuLayout;

/**
 * Text selection menu: kind 0 is the copy button, any other kind the search button. A missing
 * listener makes the click do nothing.
 */
public final class TextSelectionActionClickListener implements View.OnClickListener {
    public final int kind;
    public final PopupTextSelectionMenuLayout menu;

    public TextSelectionActionClickListener(PopupTextSelectionMenuLayout menu, int kind) {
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
            listener.onCopyText();
        } else {
            listener.onSearchText();
        }
    }
}
