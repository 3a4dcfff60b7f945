package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPenColorEditMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Color menu listener that reports one fixed entry from the color list.
 */
public final class PenColorClickListener implements View.OnClickListener {

    public final List<Integer> colorList;
    public final int kind;
    public final PopupPenColorEditMenuLayout menu;

    public PenColorClickListener(PopupPenColorEditMenuLayout menu, ArrayList<Integer> colorList, int kind) {
        this.kind = kind;
        this.menu = menu;
        this.colorList = colorList;
    }

    @Override
    public final void onClick(View v) {
        int kind = this.kind;
        List<Integer> colorList = this.colorList;
        PopupPenColorEditMenuLayout menu = this.menu;
        switch (kind) {
            case 0 -> {
                PopupPenColorEditMenuLayout.ColorSelectListener listener = menu.listener;
                if (listener != null) {
                    // Kind 0 reports the first color; any other kind reports the fifth, so the
                    // list needs at least five entries or get(4) throws.
                    listener.onColorSelected(((Number) colorList.get(0)).intValue());
                }
                return;
            }
            default -> {
                PopupPenColorEditMenuLayout.ColorSelectListener listener = menu.listener;
                if (listener != null) {
                    listener.onColorSelected(((Number) colorList.get(4)).intValue());
                }
                return;
            }
        }
    }
}
