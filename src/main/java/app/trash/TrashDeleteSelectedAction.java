/*
 * Permanently deletes every checked trash entry when onReset fires; onConfirm and onCancel do
 * nothing. It gathers the checked entries from the fragment's adapter and deletes each one by key
 * through DocumentManager. It then leaves selection mode, which also reloads the list.
 */
package app.trash;

import app.document.DocumentManager;
import app.fileitem.ItemHolder;
import app.fileitem.ParentInfoItem;
import app.popup.EditCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TrashDeleteSelectedAction implements EditCallback {
    public final TrashFileFragment fragment;

    public TrashDeleteSelectedAction(TrashFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReset() {
        DocsGridAdapter adapter;
        ParentInfoItem item;
        ItemHolder holder;
        adapter = this.fragment.adapter;
        if(adapter != null) {
            // Collecting the entries first keeps the deletions from shifting the positions that
            // the checked array refers to.
            ArrayList list = new ArrayList();
            for(int index = 0; true; ++index) {
                // refreshTrashList sizes checked and items together, so each checked index has a
                // matching entry.
                if(index < adapter.checked.length) {
                    if(adapter.checked[index]) {
                        List<ParentInfoItem> items = adapter.items;
                        if(items != null) {
                            item = items.get(index);
                        }
                        else {
                            item = null;
                        }
                        if(item != null) {
                            list.add(item);
                        }
                    }

                    continue;
                }

                break;
            }

            int position = 0;
            for(int count = list.size(); position < count; ++position) {
                holder = (ParentInfoItem) CollectionsKt.getOrNull(list, position);
                if(holder != null) {
                    DocumentManager.deleteTrashedItem(holder.getItem().getKey());
                }

                adapter.notifyDataSetChanged();
            }
        }

        // Runs even when there is no adapter, so the fragment always leaves selection mode.
        this.fragment.exitSelectionMode();
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }
}
