package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupTextSelectionMenuLayout;

/**
 * Text selection menu: kind 0 is the ballpen button (underlines with the clicked pen's width,
 * colour and dash type), any other kind the add-outline button.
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
        TextSelectionActionListener listener = this.menu.actionListener;
        if (listener == null) {
            return;
        }
        if (this.kind == 0) {
            if (v instanceof PenItemView) {
                PenItemView penItemView = (PenItemView) v;
                listener.onStrokeChanged(penItemView.getPenStrokeWidth(), penItemView.getPenStrokeColor(), penItemView.getDashType());
            }
        } else {
            listener.onAddOutline();
        }
    }
}
