package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupTextSelectionMenuLayout;

/**
 * Text selection listener; kind 0 sends the clicked pen's stroke, and any other kind cuts the
 * text.
 */
public final class TextSelectionPenClickListener implements View.OnClickListener {
    public final int kind;
    public final PopupTextSelectionMenuLayout menu;

    public TextSelectionPenClickListener(PopupTextSelectionMenuLayout menu, int kind) {
        this.kind = kind;
        this.menu = menu;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        PopupTextSelectionMenuLayout menu = this.menu;
        switch (kind) {
            case 0 -> {
                PenItemView penItemView = v instanceof PenItemView ? (PenItemView) v : null;
                if (penItemView != null) {
                    TextSelectionActionListener listener = menu.actionListener;
                    if (listener != null) {
                        // Width, color and dash type all come from the clicked pen view; clicks
                        // from any other view type are ignored.
                        int penStrokeColor = penItemView.getPenStrokeColor();
                        int dashType = penItemView.getDashType();
                        listener.onStrokeChanged(penItemView.getPenStrokeWidth(), penStrokeColor, dashType);
                    }
                }
                return;
            }
            default -> {
                TextSelectionActionListener listener = menu.actionListener;
                if (listener != null) {
                    listener.onCutText();
                }
                return;
            }
        }
    }
}
