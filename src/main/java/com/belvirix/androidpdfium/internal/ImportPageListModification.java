/*
 * Copies pages from a source document into the target at index to, with one native import call
 * that takes a one-based page-range string.
 */
package com.belvirix.androidpdfium.internal;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfLibrary;

import java.util.List;

public final class ImportPageListModification extends Modification {

    private PdfDocument from;
    private int to;

    private List<Integer> pages;

    public ImportPageListModification(int to, PdfDocument from, List<Integer> pages) {
        this.to = to;
        this.from = from;
        this.pages = pages;
    }

    @Override // com.belvirix.androidpdfium.internal.Modification
    public boolean apply(final PdfDocument document) {
        List<Integer> list = this.pages;
        // The list keeps its order: zero-based [2, 0] becomes "3,1". A null list becomes "1-N",
        // covering all N source pages. The native boolean is returned unchanged.
        return PdfLibrary.Companion.nativeImportPages(document.getPointer$app_release(), this.from.getPointer$app_release(), list != null ? PageRangeConverter.Companion.setToRangeString(list) : "1-" + this.from.getPageCount(), this.to);
    }
}
