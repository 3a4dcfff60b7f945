/*
 * Immutable record of one search hit: the page index, a preview text with the match range inside
 * it, a second range, the selection rectangles and the owning document.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.Rect;

import kotlin.ranges.IntRange;

import java.util.List;

public final class PdfSearchResult {
    private final PdfDocument document;
    private final int pageIndex;
    private final String previewText;
    private final IntRange range;
    private final IntRange rangeInPreviewText;
    private final List<Rect> selection;

    /**
     * The five reference arguments must be non-null; pageIndex is stored without any range check.
     */
    public PdfSearchResult(int pageIndex, String previewText, IntRange rangeInPreviewText, IntRange range, List<Rect> selection, PdfDocument document) {
        Intrinsics.checkNotNullParameter(previewText, "previewText");
        Intrinsics.checkNotNullParameter(rangeInPreviewText, "rangeInPreviewText");
        Intrinsics.checkNotNullParameter(range, "range");
        Intrinsics.checkNotNullParameter(selection, "selection");
        Intrinsics.checkNotNullParameter(document, "document");
        this.pageIndex = pageIndex;
        this.previewText = previewText;
        // rangeInPreviewText is stored apart from range, and the class neither checks one against
        // the other nor derives one from the other.
        this.rangeInPreviewText = rangeInPreviewText;
        this.range = range;
        // The list is kept by reference, so later changes the caller makes to it show through
        // getSelection.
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

    public final IntRange getRange() {
        return this.range;
    }

    public final IntRange getRangeInPreviewText() {
        return this.rangeInPreviewText;
    }

    public final List<Rect> getSelection() {
        return this.selection;
    }
}
