/*
 * Action of type REMOTEGOTO whose target file path is read from the native action handle.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

public final class PdfRemoteGoToAction extends PdfAction {
    public PdfRemoteGoToAction(PdfDocument document, long pdfAction) {
        super(document, pdfAction, PdfActionTypes.REMOTEGOTO);
        Intrinsics.checkNotNullParameter(document, "document");
    }

    /**
     * Each call reads the path afresh from the native action.
     */
    public final String getRelativePath() {
        return PdfLibrary.Companion.nativeActionGetFilePath(getPointer$app_release());
    }
}
