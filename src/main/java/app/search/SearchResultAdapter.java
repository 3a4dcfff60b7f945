/*
 * Shows search hits as grid rows, reading everything from the static SearchIndex. The count comes
 * from totalCount, and each position goes to resultAt, which yields a pair of page index and
 * SearchResultItem. Binding fills a 1-based page title, the hit text with the first query match
 * highlighted, and a page thumbnail. selectItem moves the selection, informs the listener and
 * records SearchIndex.lastIndex, then drives the activity's document view to the hit. context,
 * query and layoutManager are assigned from outside and must be non-null before rows are bound or
 * selected.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.RectF;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.constants.AppResources;
import app.braronor.ItemClickListener;
import app.pdfview.tasks.PdfViewRunnable;
import app.pdf.PdfDocumentModel;
import app.document.SearchIndex;
import app.document.SearchResultItem;
import app.document.TextBox;
import app.writing.annotation.AnnotationSelection;

import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfSearchResult;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Rect;
import com.belvirix.androidpdfium.util.Size;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.AnnotatedThumbnailImageView;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import pdfview.PdfView;
import kotlin.NoWhenBranchMatchedException;

/**
 * Grid of search hits backed by the static SearchIndex. A position is an index for
 * SearchIndex.findResultAt, and the item count is SearchIndex.totalCount().
 */
public final class SearchResultAdapter extends RecyclerView.Adapter {
    /**
     * Used for colour lookups while binding. When it is a MiveViaActivity, it is also the target
     * of navigation in selectItem.
     */
    public Context context;
    public String query;
    /**
     * Must manage the RecyclerView that shows this adapter, because selectItem walks its visible
     * positions; a null value throws there.
     */
    public GridLayoutManager layoutManager;
    /**
     * Position drawn as selected; it starts at 0 because Java zero-initialises int fields.
     */
    public int selectedIndex;
    /**
     * Optional; when null, selection changes are simply not reported.
     */
    public PageSelectionListener pageSelectionListener;

    // Marks the result at pos as selected and moves the document view to the matching hit.
    public void selectItem(int pos) {
        int previousIndex = selectedIndex;
        // This is true whenever the position differs, not only when the page differs; moving from
        // hit 3 to hit 4 on the same page still counts as a change.
        boolean pageChanged = previousIndex != pos;
        selectedIndex = pos;
        LinearLayoutManager manager = layoutManager;
        // Visible rows are flipped in place so the highlight moves at once; rows off screen get
        // their state from selectedIndex in onBindViewHolder.
        for (int i = manager.findFirstVisibleItemPosition(), end = manager.findLastVisibleItemPosition(); i <= end; i++) {
            View v = manager.findViewByPosition(i);
            View container = v != null ? v.findViewById(R.id.id_item_container) : null;
            if (!(container instanceof View)) {
                container = null;
            }
            if (container != null) {
                container.setSelected(selectedIndex == i);
            }
        }
        if (pageChanged) {
            // The old position is rebound so its text highlight colour is recomputed for the
            // unselected state.
            notifyItemChanged(previousIndex);
            PageSelectionListener listener = pageSelectionListener;
            if (listener != null) {
                listener.onPageSelected(pos);
            }
            // Stored on the static SearchIndex, which is shared state outside this adapter.
            SearchIndex.lastIndex = pos;
        }

        Context owner = context;
        // Navigation below happens only when context is a MiveViaActivity; otherwise the method
        // ends after the selection update.
        MiveViaActivity activity = owner instanceof MiveViaActivity ? (MiveViaActivity) owner : null;
        PdfDocumentModel indexer = SearchIndex.pageList;
        String key = indexer != null ? indexer.getDocumentKey() : null;
        // Without a document key on the index, the hit cannot be tied to a document, so nothing is
        // navigated.
        if (key == null) {
            return;
        }
        Pair result = SearchIndex.resultAt(pos);
        if (result == null) {
            return;
        }
        int pageIndex = ((Number) result.getFirst()).intValue();
        SearchResultItem hit = (SearchResultItem) result.getSecond();
        if (hit == null) {
            return;
        }
        // Kind ordinal 1 carries a TextBox and opens the annotation by its id. Ordinal 0 carries a
        // PdfSearchResult and is handled further down. Any other kind stops here.
        int kind = hit.type.ordinal();
        if (kind != 0) {
            if (kind != 1) {
                return;
            }
            TextBox segment = hit.textBox;
            String id = segment != null ? segment.id : null;
            if (id == null) {
                return;
            }
            if (activity != null) {
                activity.navigateToAnnotation(false, key, pageIndex, id);
                return;
            }
            return;
        }
        PdfSearchResult pdfHit = hit.pdfResult;
        if (pdfHit == null) {
            return;
        }
        if (activity != null) {
            List<Rect> selection = pdfHit.getSelection();
            Intrinsics.checkNotNullParameter(selection, "rects");
            WritingFragment fragment = activity.writingFragment;
            if (fragment != null) {
                PdfView pdf = fragment.pdfView;
                // Scrolling happens only when the open PdfView shows the same document as the
                // search index; otherwise the selection change causes no navigation.
                if (key.equals(pdf != null ? pdf.getCurDocumentKey() : null)) {
                    PdfView pdfView = fragment.pdfView;
                    RectF pageRect = pdfView != null ? pdfView.getPageRect(pageIndex) : null;
                    PdfView pdfView2 = fragment.pdfView;
                    PdfDocumentModel pdfDocumentItem;
                    PdfPage page = pdfView2 != null && (pdfDocumentItem = pdfView2.getPdfDocumentItem()) != null
                            ? pdfDocumentItem.openPdfPage(pageIndex) : null;
                    PdfPageInfo pageInfo = page != null ? page.getPageInfo() : null;
                    AnnotationSelection selectionModel = null;
                    RectF union = null;
                    // Without page info or a page rect, no highlight is built, union stays null,
                    // and the view just scrolls to the page.
                    if (pageInfo != null && pageRect != null) {
                        ArrayList<RectF> rects = new ArrayList();
                        for (Rect r2 : selection) {
                            // The target rect is the page's own size at the origin, so converted
                            // rects come out in page-local view pixels.
                            Rect viewRect = new Rect(0,0, pageRect.width(), pageRect.height());
                            Rect converted = TransformationHelper.Companion.convertPDFRectToViewRect(r2, pageInfo, viewRect);
                            // A failed conversion becomes a zero-size rect. RectF.union ignores
                            // empty rects, and an empty starting union is replaced by the next
                            // non-empty rect.
                            if (converted == null) converted = new Rect(0,0,0,0);
                            RectF rect = new RectF(converted.getLeft(), converted.getTop(), converted.getRight(), converted.getBottom());
                            // The union stays in page-local coordinates, which is what
                            // scrollToPageRect gets along with pageIndex. For example, rects
                            // (10,20,50,30) and (10,35,80,45) give a union of (10,20,80,45).
                            if (union == null) {
                                union = new RectF(rect.left, rect.top, rect.right, rect.bottom);
                            } else {
                                union.union(rect);
                            }
                            // Highlight rects are placed in view coordinates, relative to the page's position.
                            RectF shifted = new RectF(rect);
                            // With pageRect.left 0 and pageRect.top 1200, the rect (10,20,50,30)
                            // becomes (10,1220,50,1230).
                            shifted.offset(pageRect.left, pageRect.top);
                            rects.add(shifted);
                        }
                        selectionModel = new AnnotationSelection(fragment.pdfView, rects);
                    }
                    AnnotationPDFView annotationView = fragment.pdfView;
                    if (annotationView != null) {
                        if (union != null) {
                            // Brings the union of the hit into view and hands over the highlight
                            // selection built above, which may be null.
                            annotationView.scrollToPageRect(pageIndex, union, true, selectionModel);
                        } else {
                            annotationView.scrollToPage(pageIndex, true);
                        }
                        // The flag is set before the runnable is queued; the runnable then runs
                        // later on the view's message queue, after this method has returned.
                        annotationView.isEditingAnnotation = true;
                        annotationView.post(new PdfViewRunnable(annotationView,2));
                    }
                    return;
                }
                return;
            }
            return;
        }
    }

    @Override
    public int getItemCount() {
        // Because the count is read from the static index, the adapter must be notified whenever
        // SearchIndex changes, or RecyclerView works with a stale count.
        return SearchIndex.totalCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        SearchResultViewHolder boundHolder = (SearchResultViewHolder) holder;
        // Only the item holder type is bound; any other holder is left untouched.
        SearchResultItemViewHolder itemHolder = boundHolder instanceof SearchResultItemViewHolder ? (SearchResultItemViewHolder) boundHolder : null;
        if (itemHolder == null) {
            return;
        }
        View v = itemHolder.itemContainer;
        if (v != null) {
            v.setSelected(selectedIndex == position);
        }
        // A position with no result leaves the row with whatever text and thumbnail it already
        // holds.
        Pair result = SearchIndex.resultAt(position);
        if (result == null) {
            return;
        }
        SearchResultItem hit = (SearchResultItem) result.getSecond();
        if (hit == null) {
            return;
        }
        int pageIndex = ((Number) result.getFirst()).intValue();
        TextView titleView = itemHolder.titleView;
        if (titleView != null) {
            // Page numbers are shown 1-based, so page index 0 is formatted as 1.
            titleView.setText(String.format(AppResources.searchResultPageTitleFormat, Arrays.copyOf(new Object[]{Integer.valueOf(pageIndex + 1)}, 1)));
        }
        TextView bodyView = itemHolder.contentsView;
        // This throws if the inflated layout has no TextView with the contents id.
        Intrinsics.checkNotNull(bodyView);
        Object[] args = new Object[1];
        int kind = hit.type.ordinal();
        String content;
        if (kind != 0) {
            if (kind != 1) {
                // Unlike selectItem, which returns quietly, an unknown hit kind throws here.
                throw new NoWhenBranchMatchedException();
            }
            TextBox segment = hit.textBox;
            content = segment != null ? segment.text : null;
            if (content == null) content = "";
        } else {
            PdfSearchResult pdfHit = hit.pdfResult;
            content = pdfHit != null ? pdfHit.getPreviewText() : null;
            if (content == null) content = "";
        }
        args[0] = content;
        String displayText = String.format("%s", Arrays.copyOf(args, 1));
        boolean selected = itemHolder.itemView.isSelected();
        Context context2 = context;
        SpannableString spannable = new SpannableString(displayText);
        String queryStr = query;
        // The match is searched on lower-cased copies of both. The span offsets assume lower-casing
        // left the length unchanged.
        String haystack = displayText.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(haystack, "toLowerCase(...)");
        // For the text "Hello World" and the query "wor", start is 6 and end is 9, so "Wor" is
        // highlighted. If the query is absent, start is -1, setSpan throws
        // IndexOutOfBoundsException, and the catch below handles it, so setText is skipped as
        // well.
        int start = StringsKt.indexOf(haystack, queryStr.toLowerCase(Locale.ROOT), 0, false);
        int end = queryStr.length() + start;
        try {
            // Selected rows use the stroke colour as the match background; other rows use the
            // highlight colour.
            int color = context2.getResources().getColor(R.color.color_sidesearch_highlight_text, null);
            if (selected) {
                color = context2.getResources().getColor(R.color.colorEmpasisSearchResultStroke, null);
            }
            spannable.setSpan(new BackgroundColorSpan(color), start, end, 33);
            spannable.setSpan(new StyleSpan(1), start, end, 33);
            bodyView.setText(spannable);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        // A new listener is built on each bind so it carries this row's current position.
        itemHolder.itemView.setOnClickListener(new ItemClickListener(itemHolder, this, position, 2));
        AnnotatedThumbnailImageView imageView = itemHolder.thumbnailView;
        if (imageView != null) {
            // Cleared first so a recycled row does not keep the previous hit's thumbnail, either
            // while this one loads or when an early return below skips the load.
            imageView.setImageBitmap(null);
        }
        PdfDocumentModel indexer = SearchIndex.pageList;
        String docKey = indexer != null ? indexer.getDocumentKey() : null;
        if (docKey == null) {
            return;
        }
        // resultAt is looked up again for the page key and again for the page size; if either is
        // missing, the thumbnail stays blank.
        Pair pagePair = SearchIndex.resultAt(position);
        PdfDocumentModel indexer2 = SearchIndex.pageList;
        String pageKey = pagePair != null && indexer2 != null ? indexer2.getPageKey(((Number) pagePair.getFirst()).intValue()) : null;
        if (pageKey == null) {
            return;
        }
        Pair sizePair = SearchIndex.resultAt(position);
        PdfDocumentModel indexer3 = SearchIndex.pageList;
        Size pageSize = sizePair != null && indexer3 != null ? indexer3.getPageSize(((Number) sizePair.getFirst()).intValue()) : null;
        if (pageSize == null) {
            return;
        }
        if (imageView != null) {
            imageView.setThumbnailPageKey(pageKey);
        }
        if (imageView != null) {
            imageView.setPageSize(pageSize);
        }
        if (imageView != null) {
            imageView.loadThumbnail(docKey, pageKey);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Every position uses the same grid item layout, and viewType is not consulted.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sidemenu_searchresult_griditem_layout, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflate(...)");
        return new SearchResultItemViewHolder(view);
    }

    /**
     * Base holder type; onBindViewHolder casts to it, then binds only the item subclass.
     */
    public static class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public SearchResultViewHolder(View view) { super(view); }
    }

    public static final class SearchResultItemViewHolder extends SearchResultViewHolder {
        public final View itemContainer;
        public final AnnotatedThumbnailImageView thumbnailView;
        public final TextView titleView;
        public final TextView contentsView;

        public SearchResultItemViewHolder(View view) {
            super(view);
            // Each field is null when the layout has no view with that id, or when the view found
            // has another type. Binding null-checks the container, title and thumbnail, but
            // requires contentsView.
            View container = view.findViewById(R.id.id_item_container);
            View v = container instanceof View ? container : null;
            this.itemContainer = v;

            View thumbRaw = view.findViewById(R.id.id_page_thumb_imgview);
            AnnotatedThumbnailImageView thumb = thumbRaw instanceof AnnotatedThumbnailImageView ? (AnnotatedThumbnailImageView) thumbRaw : null;
            this.thumbnailView = thumb;

            View titleRaw = view.findViewById(R.id.id_search_title_textview);
            this.titleView = titleRaw instanceof TextView ? (TextView) titleRaw : null;

            View bodyRaw = view.findViewById(R.id.id_search_contents_textview);
            TextView bodyView = bodyRaw instanceof TextView ? (TextView) bodyRaw : null;
            this.contentsView = bodyView;
        }
    }
}
