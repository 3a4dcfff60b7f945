/*
 * Click handler for a button of the object popup menu. Kind 0 triggers the more-options action on
 * the menu's action listener, and any other kind selects the drawing highlighter tool. The
 * listener is read at click time, so it may be set after this handler is attached. While it is
 * null the click does nothing.
 */
package app.writing.popup;

import android.view.View;

import app.copyright.ItemKind;
import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupObjectMenuLayout;

public final class HighlighterClickListener implements View.OnClickListener {
    public final int kind;
    public final PopupObjectMenuLayout menu;

    public HighlighterClickListener(PopupObjectMenuLayout menu, int kind) {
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
                    listener.onMore();
                }
                return;
            }
            default -> {
                ObjectMenuActionListener listener = menu.actionListener;
                if (listener != null) {
                    listener.onToolSelected(ItemKind.drawingHighlighter);
                }
                return;
            }
        }
    }
}
