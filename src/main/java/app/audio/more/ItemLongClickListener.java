/*
 * Handles a long press on a file list row: outside select mode it updates the row's checked state
 * in the adapter, then reports a drag start with the row thumbnail and item key to the adapter's
 * listener. In select mode it changes nothing but still consumes the press.
 */
package app.audio.more;

import android.view.View;

import app.fileitem.FileItem;
import kotlin.jvm.internal.Intrinsics;

public final class ItemLongClickListener implements View.OnLongClickListener {

    public final int position;

    public final FileItem item;

    public final FileListAdapter adapter;

    public final FileListAdapter.ViewHolder holder;

    /**
     * Parameter order differs from field order: adapter, position, holder, then item.
     */
    public ItemLongClickListener(FileListAdapter fileListAdapter, int position, FileListAdapter.ViewHolder adapterSelectionListener, FileItem fileItem) {
        this.adapter = fileListAdapter;
        this.position = position;
        this.holder = adapterSelectionListener;
        this.item = fileItem;
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        boolean selected;
        FileListAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        FileListAdapter.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "$holder");
        FileItem item = this.item;
        Intrinsics.checkNotNullParameter(item, "$item");
        // Both modes reach the return true below, which consumes the press so no ordinary click
        // follows it.
        if (!adapter.selectMode) {
            // Uses the position captured when the listener was built, not the holder's current
            // adapter position.
            int position = this.position;
            // When every row is already checked the press can only add a check; otherwise it flips
            // the row, e.g. a checked row at position 2 becomes unchecked.
            if (adapter.getCheckedCount() == adapter.getItemCount()) {
                if (!adapter.isChecked(position)) {
                    adapter.setChecked(position, true);
                }
            } else {
                if (!adapter.isChecked(position)) {
                    selected = true;
                } else {
                    selected = false;
                }
                adapter.setChecked(position, selected);
            }
            FileListAdapter.FileItemListener fileItemListener = adapter.listener;
            if (fileItemListener != null) {
                // Reports the long-press with the row thumbnail (the drag start), after the selection
                // state has already been updated.
                fileItemListener.onPageDragStart(holder.thumbnail, item.getKey());
            }
        }
        return true;
    }
}
