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

/**
 * One click listener for three adapters chosen by actionType; primary and secondary swap roles by
 * case.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final int actionType;

    public final Object primary;

    public final Object secondary;

    public final int position;

    /**
     * Sets type 1: the annotation adapter is primary and the text figure secondary.
     */
    public ItemClickListener(AnnotationListAdapter annotationListAdapter, int position, PageObject textFigure) {
        this.actionType = 1;
        this.primary = annotationListAdapter;
        this.position = position;
        this.secondary = textFigure;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionType = this.actionType;
        Object obj = this.secondary;
        int position = this.position;
        Object obj2 = this.primary;
        switch (actionType) {
            case 0:
                // Type 0: primary is the view holder and secondary the adapter; with no anchor
                // view an empty rect is passed.
                PdfNavigationAdapter.NavPageViewHolder holder = (PdfNavigationAdapter.NavPageViewHolder) obj2;
                PdfNavigationAdapter this$0 = (PdfNavigationAdapter) obj;
                Rect rect = new Rect();
                View view2 = holder.addButton;
                if (view2 != null) {
                    view2.getGlobalVisibleRect(rect);
                }
                this$0.notifyPageRect(position, rect);
                break;
            case 1:
                AnnotationListAdapter this$02 = (AnnotationListAdapter) obj2;
                PageObject highlightInfo = (PageObject) obj;
                AnnotationPageIndex annotationPageIndex = this$02.getPageIndex();
                // The link callback fires only when the page index, its current key and the
                // callback all exist.
                if (annotationPageIndex != null) {
                    String currentKey = annotationPageIndex.getCurrentKey();
                    if (currentKey != null) {
                        HyperLinkCallback hyperLinkCallback = this$02.hyperLinkCallback;
                        if (hyperLinkCallback != null) {
                            hyperLinkCallback.onLinkSelected(position, currentKey, highlightInfo.getKey());
                            break;
                        }
                    }
                }
                break;
            // Any other type: primary is the search result holder; it is marked selected before
            // the position is reported.
            default:
                SearchResultAdapter.SearchResultItemViewHolder searchResultItemHolder = (SearchResultAdapter.SearchResultItemViewHolder) obj2;
                SearchResultAdapter this$03 = (SearchResultAdapter) obj;
                View view3 = searchResultItemHolder.itemView;
                if (view3 != null) {
                    view3.setSelected(true);
                }
                this$03.selectItem(position);
                break;
        }
    }

    /**
     * For types 0 and other, the holder goes in primary and the adapter in secondary.
     */
    public ItemClickListener(RecyclerView.ViewHolder holder, RecyclerView.Adapter adapter, int position, int actionType) {
        this.actionType = actionType;
        this.primary = holder;
        this.secondary = adapter;
        this.position = position;
    }
}
