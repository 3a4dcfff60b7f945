package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupTextSelectionMenuLayout;

/**
 * Text selection listener; kind 0 underlines and any other kind adds a note. A missing listener
 * makes the click do nothing.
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
        int kind = this.kind;
        PopupTextSelectionMenuLayout menu = this.menu;
        switch (kind) {
            case 0 -> {
                TextSelectionActionListener listener = menu.actionListener;
                if (listener != null) {
                    listener.onUnderline();
                }
                return;
            }
            default -> {
                TextSelectionActionListener listener = menu.actionListener;
                if (listener != null) {
                    listener.onNoteAdded();
                }
                return;
            }
        }
    }
}
