package app.audio.more;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexcilnote.miveVia.belradex.outline.SideOutlineLayout;
import com.belvirix.flexcilnote.miveVia.toolbar.doctabbar.DocTabListViewLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.google.android.material.sidesheet.SideSheetBehavior;

import outline.OutlineAdapterBase;
import outline.OutlineUtils;
import outlinemodel.OutlineNode;

/**
 * One Runnable class serving five unrelated deferred actions, chosen by kind; target must be of
 * the type that kind expects or the cast fails.
 */
public final class NavBarCheckListener implements Runnable {
    public final int kind;

    public final Object target;

    public final int value;

    /**
     * Argument order is value, kind, target, which differs from the field order.
     */
    public NavBarCheckListener(int value, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        OutlineNode outlineNode;
        // Kind 0 sets the grid span count, 1 opens outline editing for an item, 2 scrolls the tab
        // list, 3 undoes on a PDF page, and any other value sets a side sheet state.
        switch (this.kind) {
            case 0:
                DocumentsFragment fragment = (DocumentsFragment) this.target;
                int spanValue = this.value;
                // The static reads in these cases are never used; they only touch the owning
                // class.
                String folderKey = DocumentsFragment.currentFolderKey;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                GridListRecyclerView gridListRecyclerView = fragment.gridListView;
                if (gridListRecyclerView != null) {
                    gridListRecyclerView.updateSpanCount(spanValue, true);
                    return;
                }
                return;
            case 1:
                SideOutlineLayout outlineLayout = (SideOutlineLayout) this.target;
                int itemIndex = this.value;
                int outlineDefaultIndex = SideOutlineLayout.defaultIndex;
                Intrinsics.checkNotNullParameter(outlineLayout, "this$0");
                OutlineAdapterBase outlineAdapterBase = outlineLayout.outlineAdapter;
                if (outlineAdapterBase != null) {
                    // Outline editing opens only when the item exists, its data is an outline node
                    // and the context is the writing activity; otherwise nothing happens.
                    OutlineUtils.OutlineItem item = outlineAdapterBase.itemList.findItem(itemIndex);
                    if (item != null) {
                        Object itemData = item.data;
                        if (itemData instanceof OutlineNode) {
                            outlineNode = (OutlineNode) itemData;
                        } else {
                            outlineNode = null;
                        }
                        if (outlineNode != null) {
                            Context context = outlineLayout.getContext();
                            MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
                            if (miveViaActivity != null) {
                                miveViaActivity.showOutlineEdit(outlineNode, null, null, null);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 2:
                DocTabListViewLayout tabListLayout = (DocTabListViewLayout) this.target;
                int position = this.value;
                int tabInitialPosition = DocTabListViewLayout.initialPosition;
                Intrinsics.checkNotNullParameter(tabListLayout, "this$0");
                RecyclerView recyclerView = tabListLayout.recyclerView;
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(position);
                    return;
                }
                return;
            case 3:
                AnnotationPDFView pdfView = (AnnotationPDFView) this.target;
                int pageIndex = this.value;
                int defaultPageIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
                Intrinsics.checkNotNullParameter(pdfView, "this$0");
                pdfView.undo(pageIndex);
                return;
            default:
                SideSheetBehavior behavior = (SideSheetBehavior) this.target;
                int state = this.value;
                // Held as a weak reference, so the view may already be gone; then the state change
                // is dropped.
                View view = (View) behavior.p.get();
                if (view != null) {
                    behavior.u(view, state, false);
                    return;
                }
                return;
        }
    }
}
