/*
 * Routes a click on a pen-editor button by the mode fixed at construction. The pen-type branches
 * write the static PenEditingLayout.penType, which is shared by every editing layout, then update
 * the type layout, refresh the UI and apply the settings, in that order. The add branch either
 * confirms the edit or, while CacheUtils.enabled is set, only asks a hosting MiveViaActivity for
 * the store dialog with an AddPenCallback.
 */
package ui.pen.listeners;

import android.view.View;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.AddPenCallback;
import app.copyright.PenType;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import app.analytics.CacheUtils;
import android.content.Context;

import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;

/**
 * The pen editor's ball-pen button (mode 0), add button (mode 1, a free version shows the upsell
 * instead) and square-highlighter button (other modes).
 */
public final class PenDefaultClickListener implements View.OnClickListener {
    /**
     * Any value other than 0 or 1 selects the square-highlighter branch, so for example 2 and -1
     * act alike.
     */
    public final int mode;
    public final PenEditingLayout editingLayout;

    public PenDefaultClickListener(PenEditingLayout editingLayout, int mode) {
        this.mode = mode;
        this.editingLayout = editingLayout;
    }

    @Override
    public final void onClick(View v) {
        PenEditingLayout editingLayout = this.editingLayout;
        switch (this.mode) {
            case 0:
                PenEditingLayout.penType = PenType.ballPen;
                editingLayout.updatePenTypeLayout(true);
                editingLayout.refreshUi();
                PenEditingLayout.applyPenSettings();
                break;
            case 1:
                if (CacheUtils.enabled) {
                    Context context = editingLayout.getContext();
                    // If the context is not that activity, the click has no effect: no dialog is
                    // shown and the edit is not confirmed.
                    if (context instanceof MiveViaActivity) {
                        ((MiveViaActivity) context).showStoreUpsellDialog(new AddPenCallback());
                    }
                    break;
                }
                editingLayout.confirmEdit();
                break;
            default:
                PenEditingLayout.penType = PenType.highlighter_squre;
                editingLayout.updatePenTypeLayout(true);
                editingLayout.refreshUi();
                PenEditingLayout.applyPenSettings();
                break;
        }
    }
}
