/*
 * Click handler for a button of the object popup menu. Kind 0 sends cut to the menu's action
 * listener, and any other kind selects the textbox tool. The listener is fetched on each click, so
 * one assigned after construction is honoured. If it is null, the click does nothing.
 */
package app.writing.popup;

import android.view.View;

import app.copyright.ItemKind;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupObjectMenuLayout;

public final class TextboxClickListener implements View.OnClickListener {
    public final int kind;
    public final PopupObjectMenuLayout menu;

    public TextboxClickListener(PopupObjectMenuLayout menu, int kind) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        PopupObjectMenuLayout menu = this.menu;
        switch (kind) {
            case 0 -> {
                ObjectMenuActionListener listener = menu.actionListener;
                if (listener != null) {
                    listener.onCut();
                }
                return;
            }
            default -> {
                ObjectMenuActionListener listener = menu.actionListener;
                if (listener != null) {
                    listener.onToolSelected(ItemKind.textbox);
                }
                return;
            }
        }
    }
}
