/*
 * Permanently deletes everything in the trash when onReset fires, then leaves selection mode and
 * reloads the list; onConfirm and onCancel do nothing.
 */
package app.trash;

import app.document.DocumentManager;
import app.fileitem.ItemHolder;
import app.fileitem.ParentInfoItem;
import app.popup.EditCallback;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TrashEmptyAction implements EditCallback {
    public final TrashFileFragment fragment;

    public TrashEmptyAction(TrashFileFragment trashFileFragment) {
        this.fragment = trashFileFragment;
    }

    @Override
    public final void onReset() {
        DocsGridAdapter adapter = this.fragment.adapter;
        if (adapter != null) {
            // Takes the first entry on every pass until the trash is empty
            while (((Collection) DocumentManager.trashedItems).size() > 0) {
                // refreshTrashList set adapter.items to DocumentManager.trashedItems, so its first
                // entry is the next trashed item to delete.
                List<ParentInfoItem> items = adapter.items;
                ItemHolder holder;
                if (items != null) {
                    holder = (ParentInfoItem) CollectionsKt.first(items);
                } else {
                    holder = null;
                }
                if (holder != null) {
                    DocumentManager.deleteTrashedItem(holder.getItem().getKey());
                }
                // All rows are rebound after each single deletion.
                adapter.notifyDataSetChanged();
            }
        }

        // Reloading also rebuilds checked for the now-empty list.
        this.fragment.exitSelectionMode();
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }
}
