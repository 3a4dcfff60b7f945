package com.belvirix.androidpdfium;

import app.collections.k_2;

/**
 * Action that points to another file; the path is returned exactly as native code provides it.
 */
public final class PdfRemoteGoToAction extends PdfAction {
    public PdfRemoteGoToAction(PdfDocument document, long pdfAction) {
        k_2.f(document, "document");
        super(document, pdfAction, PdfActionTypes.REMOTEGOTO);
    }

    public final String getRelativePath() {
        return PdfLibrary.Companion.nativeActionGetFilePath(getPointer$app_release());
    }
}
