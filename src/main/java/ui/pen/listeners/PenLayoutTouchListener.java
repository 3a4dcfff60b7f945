/*
 * Gates touches on a pen editing layout on the static CacheUtils.enabled flag. When the flag is
 * set, each touch event asks a hosting MiveViaActivity for the store dialog with a
 * StraightLineLockCallback and is consumed. When it is not set, the method returns false so the
 * touch passes on.
 */
package ui.pen.listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.PenEditingLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.pentools.StraightLineLockCallback;

import app.analytics.CacheUtils;

/**
 * Touch listener that blocks interaction with the layout while CacheUtils.enabled is true.
 */
public final class PenLayoutTouchListener implements View.OnTouchListener {
    public final PenEditingLayout editingLayout;

    public PenLayoutTouchListener(PenEditingLayout editingLayout) {
        this.editingLayout = editingLayout;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        PenEditingLayout this$0 = this.editingLayout;

        boolean z;
        if (CacheUtils.enabled) {
            Context context = this$0.getContext();

            // This stays null when the layout's context is not that activity; then no dialog is
            // shown, but the touch is still consumed.
            MiveViaActivity activity = null;

            if (context instanceof MiveViaActivity) {
                activity = (MiveViaActivity) context;
            }

            if (activity != null) {
                activity.showStoreUpsellDialog(new StraightLineLockCallback());
            }
            // The touch is consumed while the upsell is shown
            z = true;

        } else {
            // Returning false lets the view's own touch handling run.
            z = false;
        }

        return z;
    }
}
