/*
 * Marks a page object as a form object; it adds no state beyond the native pointer it passes up.
 */
package com.belvirix.androidpdfium;

/**
 * Form XObject placed on a page; everything comes from PdfPageObject.
 */
public final class PdfFormObject extends PdfPageObject {
    public PdfFormObject(long pointer) {
        super(pointer);
    }
}
