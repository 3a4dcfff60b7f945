/*
 * Lists two text decorations, each holding the keyword toStyleString writes after
 * "text-decoration:".
 */
package com.belvirix.androidpdfium;

public enum PdfTextDecoration {
    UNDERLINE("underline"),
    LINE_THROUGH("line-through");
    
    private final String value;

    private PdfTextDecoration(String str) {
        this.value = str;
    }

    public final String getValue() {
        return this.value;
    }
}
