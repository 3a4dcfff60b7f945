/*
 * Represents a URI action; getUrl asks native code for its path using both the owning document's
 * pointer and this action's pointer.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

public final class PdfUrlAction extends PdfAction {
    public PdfUrlAction(PdfDocument pdfDocument, long pointer) {
        super(pdfDocument, pointer, PdfActionTypes.URI);
        Intrinsics.checkNotNullParameter(pdfDocument, "document");
    }

    public final String getUrl() {
        return PdfLibrary.Companion.nativeActionGetURIPath(getDocument$app_release().getPointer$app_release(), getPointer$app_release());
    }
}
