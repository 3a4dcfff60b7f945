/*
 * Reads page geometry and rotation for one PdfPage by passing its native page pointer to
 * PdfLibrary on every call. Nothing is cached, so each getter reflects the page's current native
 * state. setPage$app_release points the same instance at another page.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.Rect;
import com.belvirix.androidpdfium.util.Size;

public final class PdfPageInfo {
    private PdfPage page;

    public PdfPageInfo(PdfPage page) {
        Intrinsics.checkNotNullParameter(page, "page");
        this.page = page;
    }

    public final Rect getCropBox() {
        return PdfLibrary.Companion.nativeGetPageCropBox(this.page.getPagePtr$app_release());
    }

    public final float getHeight() {
        return PdfLibrary.Companion.nativeGetPageHeightF(this.page.getPagePtr$app_release());
    }

    public final Rect getMediaBox() {
        return PdfLibrary.Companion.nativeGetPageMediaBox(this.page.getPagePtr$app_release());
    }

    public final PdfPage getPage$app_release() {
        return this.page;
    }

    public final int getPageIndex() {
        return this.page.getPageIndex();
    }

    public final PdfRotation getSavedRotation() {
        // Maps the stored rotation code through PdfRotation, which throws NoSuchElementException
        // for any code other than 0 to 3.
        return PdfRotation.Companion.getByValue(PdfLibrary.Companion.nativeGetPageRotation(this.page.getPagePtr$app_release()));
    }

    public final Size getSize() {
        // Builds the size from two separate native reads, width first and then height.
        return new Size(getWidth(), getHeight());
    }

    public final float getWidth() {
        return PdfLibrary.Companion.nativeGetPageWidthF(this.page.getPagePtr$app_release());
    }

    public final void setPage$app_release(PdfPage pdfPage) {
        Intrinsics.checkNotNullParameter(pdfPage, "<set-?>");
        this.page = pdfPage;
    }
}
