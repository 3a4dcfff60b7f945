/*
 * Orders document entries by the page index that their owning model returns for each entry key, so
 * a sort follows page order.
 */
package app.pdf;

import outline.DocumentEntry;

import java.util.Comparator;

import app.analytics.CacheUtils;

public final class DocumentOrderComparator<T> implements Comparator {
    public final PdfDocumentModel owner;

    public DocumentOrderComparator(PdfDocumentModel pdfDocumentModel) {
        this.owner = pdfDocumentModel;
    }

    @Override
    public final int compare(Object first, Object second) {
        // A missing key counts as index 0 and ties with any key at index 0.
        Integer firstIndex = ((DocumentEntry) first).getKey() != null ? Integer.valueOf(this.owner.getPageIndex(((DocumentEntry) first).getKey())) : 0;
        return CacheUtils.compareNullable(firstIndex, ((DocumentEntry) second).getKey() != null ? Integer.valueOf(this.owner.getPageIndex(((DocumentEntry) second).getKey())) : 0);
    }
}
