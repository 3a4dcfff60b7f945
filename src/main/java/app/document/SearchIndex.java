/*
 * Maps one flat search-result index onto search segments, each holding PDF text hits followed by
 * text box hits. totalCount adds up every segment's itemCount, and resultAt walks the segments in
 * list order with a running offset. It returns the page index of the segment's text, as looked up
 * in pageList, together with the hit.
 */
package app.document;

import android.util.ArrayMap;
import android.util.Log;

import com.belvirix.androidpdfium.PdfSearchResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.pdf.PdfDocumentModel;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;

public final class SearchIndex {
    public static PdfDocumentModel pageList;
    public static final ArrayList<SearchSegment> segments = new ArrayList<>();
    public static int lastIndex = -1;
    public static final ArrayMap resultCache = new ArrayMap<>();

    public static int totalCount() {
        int count = 0;
        for (SearchSegment segment : segments) {
            count += segment.itemCount();
        }
        return count;
    }

    /**
     * Example: for segments of 3 and 2 items, index 4 skips the first (end 3), then lands in the
     * second at local index 1. An index at or past the total returns null.
     */
    public static Pair resultAt(int index) {
        Iterator<SearchSegment> iterator = segments.iterator();
        int offset = 0;
        while (true) {
            boolean hasNext = iterator.hasNext();
            SearchResultItem item = null;
            if (!hasNext) {
                return null;
            }
            SearchSegment segment = iterator.next();
            // end is one past the last flat index this segment covers.
            int end = segment.itemCount() + offset;
            if (end > index) {
                int localIndex = index - offset;
                if (localIndex >= 0 && localIndex < segment.itemCount()) {
                    // A segment lists its PDF text hits first, then its text box hits.
                    List<PdfSearchResult> results = segment.results;
                    int size = results.size();
                    if (localIndex < size) {
                        PdfSearchResult result = (PdfSearchResult) CollectionsKt.getOrNull(results, localIndex);
                        item = new SearchResultItem(SearchResultItem.Kind.PDFTEXT, result, null);
                    } else {
                        // Example: with 2 PDF hits, local index 2 maps to text box 0; if textBoxes
                        // is null the item holds a null box.
                        int textBoxIndex = Math.max(0, localIndex - size);
                        List<TextBox> textBoxes = segment.textBoxes;
                        TextBox textBox = textBoxes != null ? (TextBox) CollectionsKt.getOrNull(textBoxes, textBoxIndex) : null;
                        item = new SearchResultItem(SearchResultItem.Kind.TEXTBOX, null, textBox);
                    }
                }
                // A negative index lands here with a null item; a pair is still returned, with the
                // null item in it.
                if (item == null) {
                    Log.w("Search", "search result index error");
                }
                PdfDocumentModel list = pageList;
                // With no pageList set, the page index is -1.
                int pageIndex = list != null ? list.getPageIndex(segment.text) : -1;
                return new Pair<>(pageIndex, item);
            }
            offset = end;
        }
    }
}
