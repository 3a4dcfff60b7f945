/*
 * Long-click handler bound to an outline view holder; it never reads the holder or the view and
 * always returns false, so the long-press is not consumed here.
 */
package ui.outline.listeners;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineAdapter;

public final class OutlineHeaderLongClickListener implements View.OnLongClickListener {
    public final OutlineAdapter.OutlineItemViewHolder outlineHolder;

    public OutlineHeaderLongClickListener(OutlineAdapter.OutlineItemViewHolder outlineHolder) {
        this.outlineHolder = outlineHolder;
    }

    @Override
    public final boolean onLongClick(View v) {
        return false;
    }
}
