package app.belradex;

import pdfview.PdfView;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.PageCallback;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.NavigationAdapter;

/** Handles a single tap on a navigation panel item: it selects the item
 *  in the adapter, notifies the page-index callback and moves the
 *  underlying PDF view to the item's page. */
public final class NavItemClickListener implements View.OnClickListener {

    /* Adapter that owns the tapped item. */
    public final NavigationAdapter navigator;

    /* ViewHolder for the tapped navigation item. */
    public final NavigationAdapter.NavigationBaseViewHolder navItemHolder;

    /* Page-index annotation that this item is bound to. */
    public final AnnotationPageIndex item;

    /** Page number this navigation item represents. */
    public final int position;

    public NavItemClickListener(NavigationAdapter navigator,
                                NavigationAdapter.NavigationBaseViewHolder navItemHolder,
                                AnnotationPageIndex item,
                                int position) {
        this.navigator = navigator;
        this.navItemHolder = navItemHolder;
        this.item = item;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        NavigationAdapter adapter = this.navigator;
        RecyclerView.ViewHolder holder = this.navItemHolder;
        // Selection uses the holder's current adapter position, not the bound page number, so list
        // moves since binding are respected.
        adapter.setSelectedPosition(holder.getAbsoluteAdapterPosition());
        AnnotationPageIndex annotationPageIndex = item;
        // A null item or a null listener just skips the notice; navigation below still happens.
        if (annotationPageIndex != null) {
            PageCallback pageCallback = annotationPageIndex.selectionListener;
            if (pageCallback != null) {
                // The same page is passed as both first and last page, with all three flags set.
                pageCallback.onLayoutChanged(this.position, this.position, true, true, true);
            }
        }
        Context context = this.navigator.context;
        // Page navigation only works when the adapter's context is the writing activity; elsewhere
        // the tap only changes selection.
        MiveViaActivity miveViaActivity = context instanceof MiveViaActivity ? (MiveViaActivity) context : null;
        if (miveViaActivity != null) {
            WritingFragment writingFragment = miveViaActivity.writingFragment;
            if (writingFragment != null) {
                PdfView pdfView = writingFragment.pdfView;
                if (pdfView != null) {
                    // Missing fragment or PDF view ends the tap quietly after the selection
                    // change.
                    pdfView.moveToPage(this.position, true);
                }
            }
        }
    }
}
