package ui.pen.listeners;

import android.content.Context;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;

import app.analytics.CacheUtils;
import app.copyright.PenType;

/**
 * Mode 0 closes editing, modes 1 and 2 are gated by CacheUtils.enabled, and any other mode deletes
 * a preset.
 */
public final class PenModeClickListener implements View.OnClickListener {
    public final int mode;
    public final PenEditingLayout editingLayout;

    public PenModeClickListener(PenEditingLayout editingLayout, int mode) {
        this.mode = mode;
        this.editingLayout = editingLayout;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        PenEditingLayout editingLayout = this.editingLayout;
        switch (mode) {
            case 0:
                PenEditingLayout penEditingLayout = editingLayout;
                int i = PenEditingLayout.DEFAULT_MODE;
                penEditingLayout.closeEditing();
                break;
            case 1:
                PenEditingLayout penEditingLayout2 = editingLayout;
                int i2 = PenEditingLayout.DEFAULT_MODE;
                // While enabled, only the upsell dialog is shown and the pen type is left
                // unchanged; if the context is not a MiveViaActivity, nothing happens at all.
                if (CacheUtils.enabled) {
                    Context context1 = penEditingLayout2.getContext();
                    MiveViaActivity miveViaActivity1 = context1 instanceof MiveViaActivity ? (MiveViaActivity) context1 : null;
                    if (miveViaActivity1 != null) {
                        miveViaActivity1.showStoreUpsellDialog(new PenEditingLayout.VectorPenUpsellCallback());
                    }
                } else {
                    PenEditingLayout.selectedPenType = PenType.vectorPen;
                    penEditingLayout2.selectPenMode(true);
                    penEditingLayout2.updatePenTypeButtons();
                    PenEditingLayout.saveToolSettings();
                }
                break;
            case 2:
                PenEditingLayout penEditingLayout3 = editingLayout;
                int i3 = PenEditingLayout.DEFAULT_MODE;
                if (CacheUtils.enabled) {
                    Context context2 = penEditingLayout3.getContext();
                    MiveViaActivity miveViaActivity2 = context2 instanceof MiveViaActivity ? (MiveViaActivity) context2 : null;
                    if (miveViaActivity2 != null) {
                        miveViaActivity2.showStoreUpsellDialog(new PenEditingLayout.SecondSubTypeUpsellCallback());
                    }
                } else {
                    // Sub type 1 pairs with the second sub type upsell callback above.
                    PenEditingLayout.selectedSubType = 1;
                    penEditingLayout3.updateSubTypeButtons();
                    penEditingLayout3.selectPenMode(false);
                    PenEditingLayout.saveToolSettings();
                }
                break;
            default:
                PenEditingLayout.onDeletePresetClick(editingLayout);
                break;
        }
    }
}
