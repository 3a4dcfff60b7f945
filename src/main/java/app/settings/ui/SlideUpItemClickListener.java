/*
 * Updates selection in a FileTreeAdapter when a tree row is tapped, then flags the row view and
 * notifies the adapter's listener. On a collapsed row, selection is toggled for the row's item
 * through setSelectedRecursive. An expanded row gives a null key and acts as a select-all switch.
 * If the null key is already selected, everything is cleared; otherwise the null entry and every
 * item in TemplateCache.documentItems are selected. In single-folder mode the selection is
 * replaced by this row's key alone.
 */
package app.settings.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import app.fileitem.FileItem;
import app.pdf.TemplateCache;
import com.belvirix.flexcilnote.ui.slideup.FileTreeAdapter;

public final class SlideUpItemClickListener implements View.OnClickListener {

    /**
     * Owns the selected key set, the single-folder mode flag and the selection listener.
     */
    public final FileTreeAdapter adapter;

    public final FileTreeAdapter.TreeItemData itemData;

    /**
     * The row whose itemView gets the selected flag at the end of the click.
     */
    public final FileTreeAdapter.FileItemHolder holder;

    public SlideUpItemClickListener(FileTreeAdapter adapter, FileTreeAdapter.TreeItemData itemData, FileTreeAdapter.FileItemHolder holder) {
        this.adapter = adapter;
        this.itemData = itemData;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        boolean expanded;
        String itemKey;
        FileItem fileItem;
        FileTreeAdapter fileTreeAdapter = this.adapter;
        Intrinsics.checkNotNullParameter(fileTreeAdapter, "this$0");
        FileItem clickedItem = null;
        RecyclerView.ViewHolder viewHolder = this.holder;
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        FileTreeAdapter.TreeItemData treeItemData = this.itemData;
        // A null itemData counts as collapsed, so it takes the collapsed or single-folder path.
        if (treeItemData == null || !treeItemData.isExpanded) {
            expanded = false;
        } else {
            expanded = true;
        }
        // The key is taken only for a collapsed row that has an item; an expanded row, null data
        // or a null item all leave itemKey null.
        if (expanded || treeItemData == null || (fileItem = treeItemData.item) == null) {
            itemKey = null;
        } else {
            itemKey = fileItem.getKey();
        }
        if (treeItemData != null) {
            clickedItem = treeItemData.item;
        }
        boolean selected = false;
        // In single-folder mode the set is emptied and states are refreshed before the one key is
        // added, so at most one key stays selected.
        if (fileTreeAdapter.singleFolderSelect) {
            fileTreeAdapter.selectedKeys.clear();
            fileTreeAdapter.updateSelectionStates();
            fileTreeAdapter.selectedKeys.add(itemKey);
            selected = true;
        } else if (!expanded) {
            // Toggle: for example, a collapsed row whose key is already selected is deselected,
            // and tapping it again selects it.
            if (fileTreeAdapter.isKeySelected(itemKey)) {
                fileTreeAdapter.setSelectedRecursive(clickedItem, false);
                fileTreeAdapter.updateSelectionStates();
            } else {
                fileTreeAdapter.setSelectedRecursive(clickedItem, true);
                fileTreeAdapter.updateSelectionStates();
                selected = true;
            }
        } else if (fileTreeAdapter.isKeySelected(null)) {
            fileTreeAdapter.selectedKeys.clear();
            fileTreeAdapter.updateSelectionStates();
        } else {
            fileTreeAdapter.selectedKeys.clear();
            // The null entry is selected first and then each document item, so the null marker is
            // set again for the next tap.
            fileTreeAdapter.setSelectedRecursive(null, true);
            for (FileItem sourceItem : TemplateCache.documentItems) {
                fileTreeAdapter.setSelectedRecursive(sourceItem, true);
            }
            fileTreeAdapter.updateSelectionStates();
            selected = true;
        }
        // The row shows as selected only when this tap added a selection; a deselect or clear
        // leaves it unselected.
        viewHolder.itemView.setSelected(selected);
        SelectionChangeListener selectionListener = fileTreeAdapter.listener;
        if (selectionListener != null) {
            // The listener is notified on every path, including a deselect or clear.
            selectionListener.onSelectionChanged();
        }
    }
}
