/*
 * Pairs each font-style constant with its keyword string. The constant list is empty, so values()
 * returns an empty array.
 */
package com.belvirix.androidpdfium;

/**
 * Each constant carries its CSS font-style keyword, which is written by
 * PdfTextAttributes.toStyleString. Nothing in the app sets one yet.
 */
public enum PdfFontStyle {
    ;

    private final String value;

    PdfFontStyle(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
