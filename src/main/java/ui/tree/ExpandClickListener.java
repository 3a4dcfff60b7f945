/*
 * Click handler for a row's arrow. It toggles the row's tree item, then tells the adapter which
 * row changed and how many rows below it were inserted or removed.
 */
package ui.tree;

import android.view.View;

public final class ExpandClickListener implements View.OnClickListener {
    public final OutlineAdapterBase.ItemHolder holder;

    public ExpandClickListener(OutlineAdapterBase.ItemHolder itemHolder) {
        this.holder = itemHolder;
    }

    @Override
    public final void onClick(View view) {
        OutlineAdapterBase.ItemHolder itemHolder = this.holder;
        int adapterPosition = itemHolder.getAdapterPosition();
        OutlineAdapterBase adapter = itemHolder.getAdapter();
        OutlineUtils.OutlineItem item = adapter.tree.getItem(adapterPosition);
        int index = adapter.tree.items.indexOf(item);
        // A null item also takes this branch. indexOf then gives -1, so nothing is expanded and
        // the inserted count stays 0.
        if (item == null || !item.expanded) {
            int inserted = 0;
            if (index >= 0) {
                OutlineUtils.OutlineItem target = (OutlineUtils.OutlineItem) adapter.tree.items.get(index);
                if (target != null) {
                    inserted = adapter.tree.expand(target);
                }
            }
            adapter.notifyItemChanged(index);
            // Expanding the item at 4 with 3 parked rows inserts positions 5 to 7.
            adapter.notifyItemRangeInserted(index + 1, inserted);
            return;
        }
        // collapseAt returns how many visible rows it moved out of items, and that many rows after
        // index are removed.
        int removed = adapter.tree.collapseAt(index);
        adapter.notifyItemChanged(index);
        adapter.notifyItemRangeRemoved(index + 1, removed);
    }
}
