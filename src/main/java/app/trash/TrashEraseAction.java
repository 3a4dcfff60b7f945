/*
 * Restores every trashed item through DocumentManager when onReset fires. It takes the first
 * listed entry on each pass until the trash is empty, then leaves selection mode and reloads the
 * list; onConfirm and onCancel do nothing.
 */
package app.trash;

import app.document.DocumentManager;
import app.fileitem.ItemHolder;
import app.fileitem.ParentInfoItem;
import app.popup.EditCallback;

import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TrashEraseAction implements EditCallback {
    public final TrashFileFragment fragment;

    public TrashEraseAction(TrashFileFragment trashFileFragment) {
        this.fragment = trashFileFragment;
    }

    @Override
    public final void onReset() {
        DocsGridAdapter adapter;
        adapter = this.fragment.adapter;
        if(adapter != null) {
            // Takes the first entry on every pass until the trash is empty
            while(((Collection)DocumentManager.trashedItems).size() > 0) {
                // These items come from refreshTrashList, which set them to
                // DocumentManager.trashedItems, so the head of this list is the next item to
                // restore.
                List<ParentInfoItem> items = adapter.items;
                ItemHolder holder;
                if(items != null) {
                    holder = (ParentInfoItem) CollectionsKt.first(items);
                }
                else {
                    holder = null;
                }

                if(holder != null) {
                    DocumentManager.restoreTrashedItem(holder.getItem().getKey());
                }

                adapter.notifyDataSetChanged();
            }
        }

        // Reloading rebuilds checked to match the new item count.
        this.fragment.exitSelectionMode();
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }
}
