/*
 * Handles a long-press on an outline row. If the row's item is expanded, it is first collapsed in
 * the adapter's tree, and the adapter is told that the row changed and its children were removed.
 * Then the holder's OutlineItemListener decides whether the long-press is consumed. The holder,
 * the adapter and the grab view are fixed at construction and are read on every click.
 */
package ui.outline.listeners;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.belradex.outline.OutlineAdapter;

import ui.tree.OutlineUtils;

public final class OutlineItemLongClickListener implements View.OnLongClickListener {
    public final OutlineAdapter.OutlineItemViewHolder outlineHolder;
    public final OutlineAdapter outlineAdapter;
    public final View draggingGrabView;
    public final View itemView;

    public OutlineItemLongClickListener(OutlineAdapter.OutlineItemViewHolder outlineHolder, OutlineAdapter outlineAdapter, View draggingGrabView, View itemView) {
        this.outlineHolder = outlineHolder;
        this.outlineAdapter = outlineAdapter;
        this.draggingGrabView = draggingGrabView;
        this.itemView = itemView;
    }

    @Override
    public final boolean onLongClick(View v) {
        OutlineAdapter.OutlineItemViewHolder outlineHolder = this.outlineHolder;

        OutlineAdapter outlineAdapter = this.outlineAdapter;

        View draggingGrabView = this.draggingGrabView;

        OutlineAdapter.OutlineItemListener outlineItemListener = outlineHolder.clickListener;

        boolean z = false;
        // Without a listener, nothing is collapsed and false is returned.
        if (outlineItemListener != null) {
            int absoluteAdapterPosition = outlineHolder.getAbsoluteAdapterPosition();
            // When no item is found for this position, the collapse is skipped, yet the listener
            // is still called with the same position.
            OutlineUtils.OutlineItem outlineItem = outlineAdapter.tree.getItem(absoluteAdapterPosition);
            if (outlineItem != null) {
                // The notifications below use this index in tree.items, not the adapter position.
                int indexOf = outlineAdapter.tree.items.indexOf(outlineItem);
                // Collapse an expanded item before it is dragged
                if (outlineItem.expanded) {
                    // The return value is used as the count of child rows removed after the item.
                    // For example, an item at index 3 whose collapse returns 2 reports row 3
                    // changed and rows 4 and 5 removed.
                    int i = outlineAdapter.tree.collapseAt(indexOf);
                    outlineAdapter.notifyItemChanged(indexOf);
                    outlineAdapter.notifyItemRangeRemoved(indexOf + 1, i);
                }
            }

            // The listener's boolean becomes the result, and true consumes the long-press.
            if (outlineItemListener.onOutlineLongClick(absoluteAdapterPosition, draggingGrabView)) {
                z = true;
            }
        }

        return z;
    }
}
