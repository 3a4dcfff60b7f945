package ui.pen.listeners;

import android.view.View;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.DashTypeLockCallback;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import app.analytics.CacheUtils;
import android.content.Context;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;

import app.copyright.PenType;

/**
 * The pen editor's delete area (mode 0), highlighter button (mode 1) and dot button (other
 * modes; a free version shows the upsell).
 */
public final class PenSelectClickListener implements View.OnClickListener {
    public final int mode;
    public final PenEditingLayout editingLayout;

    public PenSelectClickListener(PenEditingLayout editingLayout, int mode) {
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
                PenEditingLayout.penType = PenType.highlighter;
                editingLayout.updatePenTypeLayout(true);
                editingLayout.refreshUi();
                PenEditingLayout.applyPenSettings();
                break;
            default:
                // While the free version is active only the upsell dialog is shown and the dash
                // type stays; outside MiveViaActivity nothing happens.
                if (CacheUtils.enabled) {
                    Context context = editingLayout.getContext();
                    if (context instanceof MiveViaActivity) {
                        ((MiveViaActivity) context).showStoreUpsellDialog(new DashTypeLockCallback());
                    }
                    break;
                }
                PenEditingLayout.dashType = 2;
                editingLayout.updateDashTypeButtons();
                editingLayout.updatePreviewSize();
                PenEditingLayout.applyPenSettings();
                break;
        }
    }
}
