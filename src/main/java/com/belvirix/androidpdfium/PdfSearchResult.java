package com.belvirix.androidpdfium;

import app.collections.k_2;

import com.belvirix.androidpdfium.util.Rect;

import ee.c_2;

import java.util.List;

/**
 * Immutable search hit; range refers to positions in the page text, and rangeInPreviewText to
 * positions in previewText.
 */
public final class PdfSearchResult {
    private final PdfDocument document;
    private final int pageIndex;
    private final String previewText;
    private final c_2 range;
    private final c_2 rangeInPreviewText;
    private final List<Rect> selection;

    /**
     * Every argument except pageIndex must be non-null; the selection list is stored as the caller
     * passed it.
     */
    public PdfSearchResult(int pageIndex, String previewText, c_2 rangeInPreviewText, c_2 range, List<Rect> selection, PdfDocument document) {
        k_2.f(previewText, "previewText");
        k_2.f(rangeInPreviewText, "rangeInPreviewText");
        k_2.f(range, "range");
        k_2.f(selection, "selection");
        k_2.f(document, "document");
        this.pageIndex = pageIndex;
        this.previewText = previewText;
        this.rangeInPreviewText = rangeInPreviewText;
        this.range = range;
        this.selection = selection;
        this.document = document;
    }

    public final PdfDocument getDocument() {
        return this.document;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final String getPreviewText() {
        return this.previewText;
    }

    public final c_2 getRange() {
        return this.range;
    }

    public final c_2 getRangeInPreviewText() {
        return this.rangeInPreviewText;
    }

    public final List<Rect> getSelection() {
        return this.selection;
    }
}
