/*
 * Each colour slot gets its own instance that holds the menu, the shared colour list and the
 * slot's index. The menu's listener is looked up on every click.
 */
package app.writing.popup;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.writingContent.popupmenu.PopupPenColorEditMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Click on one colour slot of the pen colour menu: reports that slot's colour to the menu's
 * listener.
 */
public final class PenColorClickListener implements View.OnClickListener {

    public final List<Integer> colorList;
    public final int slot;
    public final PopupPenColorEditMenuLayout menu;

    public PenColorClickListener(PopupPenColorEditMenuLayout menu, ArrayList<Integer> colorList, int slot) {
        this.slot = slot;
        this.menu = menu;
        this.colorList = colorList;
    }

    @Override
    public final void onClick(View v) {
        PopupPenColorEditMenuLayout.ColorEditListener listener = this.menu.colorListener;
        // An out-of-range slot, e.g. slot 5 of a three-colour list, or a missing listener makes
        // the click do nothing instead of throwing.
        if (listener != null && this.slot >= 0 && this.slot < this.colorList.size()) {
            listener.onPenColorSelected(this.colorList.get(this.slot).intValue());
        }
    }
}
