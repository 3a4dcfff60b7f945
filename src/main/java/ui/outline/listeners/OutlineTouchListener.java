/*
 * Touch handler tied to an outline view holder; it never reads the holder or the event and always
 * returns false, leaving the touch to the view's other handling.
 */
package ui.outline.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineAdapter;

public final class OutlineTouchListener implements View.OnTouchListener {
    public final OutlineAdapter.OutlineItemViewHolder outlineHolder;

    public OutlineTouchListener(OutlineAdapter.OutlineItemViewHolder outlineHolder) {
        this.outlineHolder = outlineHolder;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
