/*
 * Copies pages from a source document into the target at index to, with one native import call
 * that takes a one-based page-range string.
 */
package com.belvirix.androidpdfium.internal;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfLibrary;

import java.util.Set;

public final class ImportPageModification extends Modification {

    private PdfDocument from;
    private int to;

    private Set<Integer> pages;

    public ImportPageModification(int to, PdfDocument from, Set<Integer> pages) {
        this.to = to;
        this.from = from;
        this.pages = pages;
    }

    @Override // com.belvirix.androidpdfium.internal.Modification
    public boolean apply(final PdfDocument document) {
        Set<Integer> set = this.pages;
        // The set is sorted first: zero-based {4, 0} becomes "1,5". A null set becomes "1-N",
        // covering all N source pages. The native result is returned as is.
        return PdfLibrary.Companion.nativeImportPages(document.getPointer$app_release(), this.from.getPointer$app_release(), set != null ? PageRangeConverter.Companion.setToRangeString(set) : "1-" + this.from.getPageCount(), this.to);
    }
}
