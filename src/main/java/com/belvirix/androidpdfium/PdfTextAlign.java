/*
 * Text alignments, each with a lowercase name string and a number. Declaration order differs from
 * number order, so RIGHT has ordinal 1 but number 2.
 */
package com.belvirix.androidpdfium;

public enum PdfTextAlign {
    LEFT("left", 0),
    RIGHT("right", 2),
    CENTER("center", 1);

    private final int number;
    private final String value;

    PdfTextAlign(String value, int number) {
        this.value = value;
        this.number = number;
    }

    public final int getNumber() {
        return this.number;
    }

    public final String getValue() {
        return this.value;
    }
}
