/*
 * Rotates one page by a PdfRotation. apply returns false only when the page at pageIndex cannot be
 * loaded; otherwise it applies the rotation and returns true.
 */
package com.belvirix.androidpdfium.internal;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfRotation;

public final class PageRotationModification extends Modification {
    private int pageIndex;

    private PdfRotation by;

    public PageRotationModification(int pageIndex, PdfRotation by) {
        this.pageIndex = pageIndex;
        this.by = by;
    }

    @Override // com.belvirix.androidpdfium.internal.Modification
    public boolean apply(PdfDocument document) {
        PdfPage loadPage = document.loadPage(this.pageIndex);
        if (loadPage == null) {
            return false;
        }
        loadPage.rotateBy$app_release(this.by);
        return true;
    }
}
