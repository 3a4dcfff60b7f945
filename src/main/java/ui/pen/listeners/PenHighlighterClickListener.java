/*
 * Routes a click by the mode fixed at construction. One branch takes a stroke-width step followed
 * by a preview resize. Another is a gated add that mirrors PenDefaultClickListener. The third sets
 * the static PenEditingLayout.dashType to 0 before updating the dash buttons and the preview and
 * applying the settings.
 */
package ui.pen.listeners;

import android.content.Context;
import android.view.View;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.AddPenCallback;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;

import app.analytics.CacheUtils;
import app.copyright.PenType;

/**
 * The pen editor's width plus button (mode 0), add area (mode 1, a free version shows the upsell
 * instead) and solid-line button (other modes).
 */
public final class PenHighlighterClickListener implements View.OnClickListener {
    /**
     * 0 and 1 pick their own branches; every other value behaves as the solid-line case.
     */
    public final int mode;
    public final PenEditingLayout editingLayout;

    public PenHighlighterClickListener(PenEditingLayout editingLayout, int mode) {
        this.mode = mode;
        this.editingLayout = editingLayout;
    }

    @Override
    public final void onClick(View v) {
        PenEditingLayout editingLayout = this.editingLayout;
        switch (this.mode) {
            case 0:
                // The static width step takes the layout as its argument, and the preview size is
                // refreshed only after the width has changed.
                PenEditingLayout.increaseStrokeWidth(editingLayout);
                editingLayout.updatePreviewSize();
                break;
            case 1:
                if (CacheUtils.enabled) {
                    Context context = editingLayout.getContext();
                    // Outside MiveViaActivity, a gated click is swallowed with no dialog and no
                    // confirm.
                    if (context instanceof MiveViaActivity) {
                        ((MiveViaActivity) context).showStoreUpsellDialog(new AddPenCallback());
                    }
                    break;
                }
                editingLayout.confirmEdit();
                break;
            default:
                // dashType is static, so this choice holds for every editing layout;
                // PenModeClickListener and PenSelectClickListener set it to 1 and 2.
                PenEditingLayout.dashType = 0;
                editingLayout.updateDashTypeButtons();
                editingLayout.updatePreviewSize();
                PenEditingLayout.applyPenSettings();
                break;
        }
    }
}
