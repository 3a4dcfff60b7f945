/*
 * Static map from PDF path to DocumentPages, consulted by PdfPageCache when it chooses pages to
 * close; isPageOpenable blocks a page only when its path has a non-null entry listing that index.
 */
package pdfcache;

import kotlin.jvm.internal.Intrinsics;

import android.util.ArrayMap;

public final class PdfPageRegistry {
    public static ArrayMap<String, DocumentPages> openDocuments = new ArrayMap<>();

    // Returns false when the page is listed for the given file.
    public static boolean isPageOpenable(int pageIndex, String pdfFilePath) {
        Intrinsics.checkNotNullParameter(pdfFilePath, "pdfFilePath");
        if (openDocuments.containsKey(pdfFilePath)) {
            DocumentPages documentPages = openDocuments.get(pdfFilePath);
            if (documentPages == null) {
                return true;
            }
            if (documentPages.pages.contains(pageIndex)) {
                return false;
            }
        }
        return true;
    }
}
