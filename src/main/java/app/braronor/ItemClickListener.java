/*
 * Shared click handler for list items in three adapters, selected by actionType, with the holder
 * and adapter kept untyped in primary and secondary. A value of 0 reports the on-screen rectangle
 * of a page item's add button to the navigation adapter. A value of 1 forwards a tapped annotation
 * to the link callback with the current page key, and any other value marks a search result
 * selected. The annotation constructor fixes actionType to 1; the other constructor takes it from
 * the caller, who must pass objects of the types that value casts to.
 */
package app.braronor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.pagemodel.PageObject;
import app.search.SearchResultAdapter;
import ui.belradex.listeners.HyperLinkCallback;
import app.writing.callbacks.AnnotationPageIndex;

import com.belvirix.flexcilnote.pdfNavigation.PdfNavigationAdapter;
import com.belvirix.flexcilnote.miveVia.belradex.annotation.AnnotationListAdapter;

public final class ItemClickListener implements View.OnClickListener {

    public final int actionType;

    /**
     * These objects are cast in onClick to the types that actionType expects, and a mismatch fails
     * with ClassCastException.
     */
    public final Object primary;

    public final Object secondary;

    public final int position;

    public ItemClickListener(AnnotationListAdapter annotationListAdapter, int position, PageObject textFigure) {
        this.actionType = 1;
        this.primary = annotationListAdapter;
        this.position = position;
        this.secondary = textFigure;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (actionType) {
            case 0:
                PdfNavigationAdapter.NavPageViewHolder holder = (PdfNavigationAdapter.NavPageViewHolder) primary;
                PdfNavigationAdapter adapter = (PdfNavigationAdapter) secondary;
                // An empty rect is reported if the holder has no add button.
                Rect rect = new Rect();
                View addButton = holder.addButton;
                if (addButton != null) {
                    addButton.getGlobalVisibleRect(rect);
                }
                adapter.notifyPageRect(position, rect);
                break;
            case 1:
                AnnotationListAdapter annotationAdapter = (AnnotationListAdapter) primary;
                PageObject highlightInfo = (PageObject) secondary;
                AnnotationPageIndex annotationPageIndex = annotationAdapter.getPageIndex();
                // If the page index, the current key or the callback is missing, the click does
                // nothing.
                if (annotationPageIndex != null) {
                    String currentKey = annotationPageIndex.getCurrentKey();
                    if (currentKey != null) {
                        HyperLinkCallback hyperLinkCallback = annotationAdapter.hyperLinkCallback;
                        if (hyperLinkCallback != null) {
                            hyperLinkCallback.onLinkSelected(position, currentKey, highlightInfo.getKey());
                            break;
                        }
                    }
                }
                break;
            default:
                SearchResultAdapter.SearchResultItemViewHolder searchResultItemHolder = (SearchResultAdapter.SearchResultItemViewHolder) primary;
                SearchResultAdapter searchAdapter = (SearchResultAdapter) secondary;
                View itemView = searchResultItemHolder.itemView;
                if (itemView != null) {
                    // The row is marked selected directly, and then the adapter records the
                    // position through selectItem.
                    itemView.setSelected(true);
                }
                searchAdapter.selectItem(position);
                break;
        }
    }

    public ItemClickListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, int position, int actionType) {
        this.actionType = actionType;
        this.primary = holder;
        this.secondary = adapter;
        this.position = position;
    }
}
