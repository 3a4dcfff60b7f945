/*
 * Holds a mutable list of page indices for one PDF path; PdfPageRegistry reports listed pages as
 * not openable, which keeps PdfPageCache from closing them.
 */
package pdfcache;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class DocumentPages {
    public final ArrayList<Integer> pages;

    public DocumentPages(String pdfFilePath) {
        char[] charArray = pdfFilePath.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        new String(charArray);
        this.pages = new ArrayList<>();
    }
}
