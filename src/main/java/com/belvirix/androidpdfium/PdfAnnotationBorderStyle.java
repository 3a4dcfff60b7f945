/*
 * Pairs each border style constant with its string. The constant list is empty, so values()
 * returns an empty array.
 */
package com.belvirix.androidpdfium;

/**
 * Border style of an annotation; the value is the string handed to the native setter. Nothing
 * in the app picks a style yet.
 */
public enum PdfAnnotationBorderStyle {
    ;

    private final String value;

    PdfAnnotationBorderStyle(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
}
