/*
 * Runnable that carries an int and an untyped target and, when run, treats them according to kind.
 * Each case casts target to the type its kind expects, so pairing a kind with the wrong target
 * throws ClassCastException when the runnable runs, not when it is built. Where the needed view,
 * adapter, tree item or activity is absent, the run ends without effect.
 */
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

import outline.OutlineNode;
import ui.tree.OutlineAdapterBase;
import ui.tree.OutlineUtils;

public final class NavBarCheckListener implements Runnable {
    public final int kind;

    public final Object target;

    public final int value;

    /**
     * Arguments come in the order value, kind, target, which differs from the field order;
     * swapping value and kind still compiles because both are int.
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
        // list, 3 undoes on a PDF page.
        switch (this.kind) {
            case 0:
                DocumentsFragment fragment = (DocumentsFragment) this.target;
                int spanValue = this.value;
                String folderKey = DocumentsFragment.currentFolderKey;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                GridListRecyclerView gridListRecyclerView = fragment.gridListView;
                if (gridListRecyclerView != null) {
                    // Passes true as the second argument, whereas LineResult passes the view width
                    // and false.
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
                    // A null tree on the adapter is handled the same as an index with no item.
                    OutlineUtils.OutlineItem item = outlineAdapterBase.tree != null ? outlineAdapterBase.tree.getItem(itemIndex) : null;
                    if (item != null) {
                        Object itemData = item.data;
                        // Only items whose data is an OutlineNode can be edited; any other item
                        // data ends the run.
                        if (itemData instanceof OutlineNode) {
                            outlineNode = (OutlineNode) itemData;
                        } else {
                            outlineNode = null;
                        }
                        if (outlineNode != null) {
                            Context context = outlineLayout.getContext();
                            // Editing opens only when the layout's context is a MiveViaActivity,
                            // and the three trailing arguments are always null here.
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
                Intrinsics.checkNotNullParameter(tabListLayout, "this$0");
                RecyclerView recyclerView = tabListLayout.recyclerView;
                if (recyclerView != null) {
                    // Skipped while the layout has no recyclerView; otherwise it animates to
                    // position instead of jumping there.
                    recyclerView.smoothScrollToPosition(position);
                    return;
                }
                return;
            case 3:
                AnnotationPDFView pdfView = (AnnotationPDFView) this.target;
                int pageIndex = this.value;
                int defaultPageIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
                Intrinsics.checkNotNullParameter(pdfView, "this$0");
                // The page index goes to undo unchanged; unlike the other cases there is no view
                // or adapter to null-check first.
                pdfView.undo(pageIndex);
                return;
            default:
                // Any other kind was material's SideSheetBehavior settling its sheet into state
                // value (the shrinker merged the library's runnable into this group). The app posts
                // no such kind, and the material library built against (1.4.0) has no side sheets.
                return;
        }
    }
}
