/*
 * Routes clicks from two kinds of views through one View.OnClickListener, choosing the behaviour
 * from kind. With kind 0 it passes a document item's more-button tap to the adapter's
 * ItemActionListener, along with the item's key. Any other kind treats the click as a tap on an
 * outline tree row. It opens or closes that entry, tells the tree adapter which rows changed,
 * moves the selection highlight to the tapped row, records the selection and then calls the
 * adapter's listener.
 */
package app.trash;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.annotation.AnnotationRecord;
import app.fileitem.FileItem;
import ui.tree.OutlineUtils;
import app.settings.ui.SettingActionHandler;

import com.belvirix.flexcilnote.ui.slideup.FileTreeAdapter2;

import java.lang.ref.WeakReference;

public final class ClickHandler implements View.OnClickListener {
    /**
     * 0 takes the document-item branch and every other value takes the tree-row branch, so the
     * three objects below must be built to match.
     */
    public final int kind;
    /**
     * For kind 0 these hold the adapter, its view holder and the file item; otherwise they hold
     * the row's view holder, the tree adapter and the row's key string.
     */
    public final Object owner;
    public final Object target;
    public final Object payload;

    public ClickHandler(Object owner, Object target, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        Object target = this.target;
        Object owner = this.owner;

        switch(kind) {
            case 0: {
                DocsGridAdapter adapter = (DocsGridAdapter) owner;
                DocsGridAdapter.DocsItemViewHolder holder = (DocsGridAdapter.DocsItemViewHolder) target;
                AnnotationRecord item = (FileItem) payload;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                Intrinsics.checkNotNullParameter(holder, "$holder");
                Intrinsics.checkNotNullParameter(item, "$item");
                DocsGridAdapter.ItemActionListener adapterListener = adapter.listener;
                // With no listener set, the tap is ignored.
                if(adapterListener != null) {
                    String key = item.getKey();
                    adapterListener.onMoreButtonClicked(holder.getMoreButton(), key);
                }
            }
            break;
            default: {
                RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) owner;
                FileTreeAdapter2 tree = (FileTreeAdapter2) target;
                String itemKey = (String) payload;
                // The absolute position picks the outline entry and later finds the row's view, so
                // both refer to the same row.
                int absoluteAdapterPosition = holder.getAbsoluteAdapterPosition();
                OutlineUtils.OutlineItem item = tree.tree.getItem(absoluteAdapterPosition);
                int idx = tree.tree.items.indexOf(item);
                // Expands a collapsed entry and collapses an expanded one
                if (!item.expanded) {
                    OutlineUtils outline = tree.tree;
                    int added;
                    // A negative index expands nothing, so zero rows are reported as inserted.
                    if (idx < 0) {
                        added = 0;
                    } else {
                        OutlineUtils.OutlineItem child = (OutlineUtils.OutlineItem) outline.items.get(idx);
                        if (child != null) {
                            added = outline.expand(child);
                        } else {
                            added = 0;
                        }
                    }
                    tree.notifyItemChanged(idx);
                    // New children sit right after their parent: an entry at index 3 that gains 4
                    // children inserts positions 4 to 7.
                    tree.notifyItemRangeInserted(idx + 1, added);
                } else {
                    // collapseAt returns how many rows it hid, and those rows are removed just
                    // below the entry.
                    int removed = tree.tree.collapseAt(idx);
                    tree.notifyItemChanged(idx);
                    tree.notifyItemRangeRemoved(idx + 1, removed);
                }

                // The previous row is held through a weak reference, so it may already be gone,
                // and then there is nothing to clear.
                View view2 = tree.selectedView != null ? (View) tree.selectedView.get() : null;
                if (view2 != null) {
                    view2.setSelected(false);
                }

                View view4 = tree.selectedView != null ? (View) tree.selectedView.get() : null;
                if (view4 != null) {
                    view4.invalidate();
                }

                tree.selectInfo = new FileTreeAdapter2.SelectInfo(absoluteAdapterPosition, itemKey);
                GridLayoutManager layoutManager = tree.layoutManager;
                View positionView = layoutManager != null ? layoutManager.findViewByPosition(absoluteAdapterPosition) : null;
                // If the tapped row has no laid-out view, the highlight does not move and
                // selectedView keeps its old reference, while selectInfo still records the new
                // row.
                if (positionView != null) {
                    View selectedView = null;
                    if (layoutManager != null) {
                        selectedView = layoutManager.findContainingItemView(positionView);
                    }
                    if (selectedView != null) {
                        selectedView.setSelected(true);
                    }
                    if (selectedView != null) {
                        selectedView.invalidate();
                    }
                    tree.selectedView = new WeakReference<View>(selectedView);
                }

                // Runs after every tree-row tap, whether it expanded or collapsed the entry.
                SettingActionHandler actionHandler = tree.listener;
                if (actionHandler != null) {
                    actionHandler.onConfirm();
                }
            }
            break;
        }
    }
}
