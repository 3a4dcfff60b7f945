/*
 * Inserts one blank page into a PdfDocument at a chosen index and can optionally rotate it and
 * paint a background. The page size comes from the configuration if set, otherwise from the first
 * page, otherwise from a fixed default. apply returns false for an out-of-range index or when any
 * native step reports failure, and true otherwise. A null configuration skips every optional
 * setting.
 */
package com.belvirix.androidpdfium.internal;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfLibrary;
import com.belvirix.androidpdfium.PdfNewPageConfiguration;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfRotation;
import com.belvirix.androidpdfium.util.Color;
import com.belvirix.androidpdfium.util.Size;

public final class AddNewPageModification extends Modification {
    /**
     * Zero-based insertion index. Valid values run from 0 to the current page count, so a value
     * equal to the page count appends the page.
     */
    private final int at;

    private final PdfNewPageConfiguration configuration;

    public AddNewPageModification(int at, PdfNewPageConfiguration configuration) {
        this.at = at;
        this.configuration = configuration;
    }

    @Override // com.belvirix.androidpdfium.internal.Modification
    public boolean apply(PdfDocument document) {
        if (this.at < 0 || this.at > document.getPageCount()) {
            return false;
        }
        PdfNewPageConfiguration pdfNewPageConfiguration = this.configuration;
        Size pageSize = pdfNewPageConfiguration != null ? pdfNewPageConfiguration.getPageSize() : null;
        if (pageSize == null) {
            // Fallback sizing reads page 0. If that page gives no page or no info, as can happen
            // in an empty document, the default size below is used.
            PdfPage firstPage = document.loadPage(0);
            PdfPageInfo pageInfo = firstPage != null ? firstPage.getPageInfo() : null;
            pageSize = pageInfo != null ? pageInfo.getSize() : null;
            if (pageSize == null) {
                // A4 at 300 dpi
                pageSize = new Size(2480.0f, 3508.0f);
            }
        }
        // Native handle of the new page; 0 means creation failed and apply returns false.
        long nativePageNew = PdfLibrary.Companion.nativePageNew(document.getPointer$app_release(), this.at, pageSize.getWidth(), pageSize.getHeight());
        if (nativePageNew == 0) {
            return false;
        }
        PdfPage pdfPage = new PdfPage(document, nativePageNew, this.at);
        PdfNewPageConfiguration pdfNewPageConfiguration2 = this.configuration;
        PdfRotation pageRotation = pdfNewPageConfiguration2 != null ? pdfNewPageConfiguration2.getPageRotation() : null;
        if (pageRotation != null) {
            pdfPage.rotateBy$app_release(pageRotation);
        }
        PdfNewPageConfiguration pdfNewPageConfiguration3 = this.configuration;
        Color backgroundColor = pdfNewPageConfiguration3 != null ? pdfNewPageConfiguration3.getBackgroundColor() : null;
        if (backgroundColor != null) {
            PdfLibrary.Companion companion = PdfLibrary.Companion;
            // The rectangle spans from the origin to the same width and height given to
            // nativePageNew, so it covers the whole page.
            long nativePageObjCreateNewRect = companion.nativePageObjCreateNewRect(0.0f, 0.0f, pageSize.getWidth(), pageSize.getHeight());
            // Both the fill colour and the alternate fill mode with stroking off must succeed
            // before the rectangle is inserted into the page. Otherwise apply returns false.
            if (!companion.nativePageObjSetFillColor(nativePageObjCreateNewRect, backgroundColor.getR(), backgroundColor.getG(), backgroundColor.getB(), backgroundColor.getA()) || !companion.nativePathSetDrawMode(nativePageObjCreateNewRect, PdfFillModes.ALTERNATE.getValue(), false)) {
                return false;
            }
            companion.nativePageInsertObject(pdfPage.getPagePtr$app_release(), nativePageObjCreateNewRect);
            // Content is regenerated after the insert, and a false result is reported as failure
            // of the whole modification.
            if (!pdfPage.generateContent()) {
                return false;
            }
        }
        // Releases the page wrapper once rotation and background are done.
        pdfPage.close();
        return true;
    }
}
