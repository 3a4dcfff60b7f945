/*
 * Restores every checked trash entry when onReset fires; onConfirm and onCancel do nothing. The
 * checked entries are first copied out of the fragment's adapter, and then each one is restored by
 * key through DocumentManager. The fragment then leaves selection mode, which reloads the list.
 */
package app.trash;

import app.document.DocumentManager;
import app.fileitem.ItemHolder;
import app.fileitem.ParentInfoItem;
import app.popup.EditCallback;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public final class TrashEraseSelectedAction implements EditCallback {
    public final TrashFileFragment fragment;

    public TrashEraseSelectedAction(TrashFileFragment trashFileFragment) {
        this.fragment = trashFileFragment;
    }

    @Override
    public final void onReset() {
        DocsGridAdapter adapter;
        ParentInfoItem parentItem;
        adapter = this.fragment.adapter;
        if(adapter != null) {
            // Gathering the entries first means restoring cannot shift the positions that the
            // checked array points at.
            ArrayList list = new ArrayList();
            int i = 0;
            for (int index = 0; index < adapter.checked.length; ++index) {
                // getOrNull returns null instead of throwing when the index is past the end of the
                // array, and null counts as unchecked.
                Boolean isChecked = ArraysKt.getOrNull(adapter.checked, index);
                if (isChecked != null && isChecked) {
                    List<ParentInfoItem> items = adapter.items;
                    if (items != null) {
                        parentItem = items.get(index);
                    } else {
                        parentItem = null;
                    }
                    if (parentItem != null) {
                        list.add(parentItem);
                    }
                }
            }
            int size = list.size();
            for (; i < size; i++) {
                // getOrNull guards this read even though i stays below size.
                ItemHolder holder = (ParentInfoItem) CollectionsKt.getOrNull(list, i);
                if (holder != null) {
                    DocumentManager.restoreTrashedItem(holder.getItem().getKey());
                }
                adapter.notifyDataSetChanged();
            }
        }
        this.fragment.exitSelectionMode();
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onCancel() {
    }
}
