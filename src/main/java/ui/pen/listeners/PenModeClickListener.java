package ui.pen.listeners;

import android.content.Context;
import android.view.View;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.DashTypeLockCallback;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.ActionLockCallback;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;

import app.analytics.CacheUtils;
import app.copyright.PenType;

/**
 * The pen editor's delete button (mode 0), vector-pen button (mode 1), dash button (mode 2) and
 * width minus button (other modes); a free version shows the upsell for the vector pen and the dash.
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
        PenEditingLayout editingLayout = this.editingLayout;
        switch (this.mode) {
            case 0:
                editingLayout.deleteCurrentPen();
                break;
            case 1:
                if (CacheUtils.enabled) {
                    Context context = editingLayout.getContext();
                    if (context instanceof MiveViaActivity) {
                        ((MiveViaActivity) context).showStoreUpsellDialog(new ActionLockCallback());
                    }
                    break;
                }
                PenEditingLayout.penType = PenType.vectorPen;
                editingLayout.updatePenTypeLayout(true);
                editingLayout.refreshUi();
                PenEditingLayout.applyPenSettings();
                break;
            case 2:
                // While the free version is active only the upsell dialog is shown and the dash
                // type stays; outside MiveViaActivity nothing happens.
                if (CacheUtils.enabled) {
                    Context context = editingLayout.getContext();
                    if (context instanceof MiveViaActivity) {
                        ((MiveViaActivity) context).showStoreUpsellDialog(new DashTypeLockCallback());
                    }
                    break;
                }
                PenEditingLayout.dashType = 1;
                editingLayout.updateDashTypeButtons();
                editingLayout.updatePreviewSize();
                PenEditingLayout.applyPenSettings();
                break;
            default:
                PenEditingLayout.decreaseStrokeWidth(editingLayout);
                editingLayout.updatePreviewSize();
                break;
        }
    }
}
