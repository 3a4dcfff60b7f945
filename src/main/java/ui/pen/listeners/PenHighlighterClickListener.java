package ui.pen.listeners;

import android.content.Context;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;

import app.analytics.CacheUtils;
import app.copyright.PenType;

/**
 * Mode 0 closes editing, mode 1 selects the highlighter, and any other mode selects sub type 2,
 * gated by CacheUtils.enabled.
 */
public final class PenHighlighterClickListener implements View.OnClickListener {
    public final int mode;
    public final PenEditingLayout editingLayout;

    public PenHighlighterClickListener(PenEditingLayout editingLayout, int mode) {
        this.mode = mode;
        this.editingLayout = editingLayout;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        PenEditingLayout editingLayout = this.editingLayout;
        switch (mode) {
            case 0:
                PenEditingLayout this$0 = editingLayout;
                int i = PenEditingLayout.DEFAULT_MODE;
                this$0.closeEditing();
                break;
            case 1:
                PenEditingLayout this$02 = editingLayout;
                int i2 = PenEditingLayout.DEFAULT_MODE;
                PenEditingLayout.selectedPenType = PenType.highlighter;
                this$02.selectPenMode(true);
                this$02.updatePenTypeButtons();
                PenEditingLayout.saveToolSettings();
                break;
            default:
                PenEditingLayout this$03 = editingLayout;
                int i3 = PenEditingLayout.DEFAULT_MODE;
                // Same gate as the other sub type buttons: while enabled, the third sub type
                // upsell is shown instead of changing the sub type.
                if (CacheUtils.enabled) {
                    Context context1 = this$03.getContext();
                    MiveViaActivity miveViaActivity1 = context1 instanceof MiveViaActivity ? (MiveViaActivity) context1 : null;
                    if (miveViaActivity1 != null) {
                        miveViaActivity1.showStoreUpsellDialog(new PenEditingLayout.ThirdSubTypeUpsellCallback());
                    }
                } else {
                    PenEditingLayout.selectedSubType = 2;
                    this$03.updateSubTypeButtons();
                    this$03.selectPenMode(false);
                    PenEditingLayout.saveToolSettings();
                }
                break;
        }
    }
}
