/*
 * Pairs each font-stretch constant with its keyword string. The constant list is empty, so
 * values() returns an empty array.
 */
package com.belvirix.androidpdfium;

/**
 * Each constant carries its CSS font-stretch keyword, which is written by
 * PdfTextAttributes.toStyleString. Nothing in the app sets one yet.
 */
public enum PdfFontStretch {
    ;

    private final String value;

    PdfFontStretch(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
