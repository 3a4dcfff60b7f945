/*
 * One click class serves two buttons. kind picks the action, and the menu's listener is read at
 * click time, so a listener set after the button was wired still gets the click.
 */
package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupTextSelectionMenuLayout;

/**
 * Text selection menu: kind 0 is the dictionary button, any other kind the translate button.
 */
public final class TextSelectionLookupClickListener implements View.OnClickListener {
    public final int kind;
    public final PopupTextSelectionMenuLayout menu;

    public TextSelectionLookupClickListener(PopupTextSelectionMenuLayout menu, int kind) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        TextSelectionActionListener listener = this.menu.actionListener;
        // If the menu has no listener, the click does nothing.
        if (listener == null) {
            return;
        }
        if (this.kind == 0) {
            listener.onLookupText();
        } else {
            listener.onTranslateText();
        }
    }
}
