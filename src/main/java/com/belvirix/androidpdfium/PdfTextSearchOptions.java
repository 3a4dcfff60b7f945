/*
 * Search flags whose values 1, 2 and 4 occupy separate bits, so they combine by bitwise OR.
 */
package com.belvirix.androidpdfium;

public enum PdfTextSearchOptions {
    MATCHCASE(1),
    MATCHWHOLEWORD(2),
    CONSECUTIVE(4);
    
    private final long value;

    private PdfTextSearchOptions(long j) {
        this.value = j;
    }

    public final long getValue() {
        return this.value;
    }
}
