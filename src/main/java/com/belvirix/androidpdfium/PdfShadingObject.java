/*
 * Shading page object that adds nothing to the PdfPageObject operations.
 */
package com.belvirix.androidpdfium;

public final class PdfShadingObject extends PdfPageObject {
    public PdfShadingObject(long pointer) {
        super(pointer);
    }
}
