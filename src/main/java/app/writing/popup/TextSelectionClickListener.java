package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupTextSelectionMenuLayout;

/**
 * Text selection listener; kind 0 sends the clicked pen's color and any other kind copies the
 * text.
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
        int kind = this.kind;
        PopupTextSelectionMenuLayout menu = this.menu;
        switch (kind) {
            case 0 -> {
                // Clicks from a view that is not a PenItemView are ignored for kind 0.
                PenItemView penItemView = v instanceof PenItemView ? (PenItemView) v : null;
                if (penItemView != null) {
                    TextSelectionActionListener listener = menu.actionListener;
                    if (listener != null) {
                        listener.onColorChanged(penItemView.getPenStrokeColor());
                    }
                }
                return;
            }
            default -> {
                TextSelectionActionListener listener = menu.actionListener;
                if (listener != null) {
                    listener.onCopyText();
                }
                return;
            }
        }
    }
}
