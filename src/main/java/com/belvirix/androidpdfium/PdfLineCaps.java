/*
 * Maps line cap styles to the integer codes of the native layer in both directions: getValue gives
 * a constant's code, and Companion.getByValue turns a code back into a constant.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfLineCaps {
    UNKNOWN(-1),
    BUTT(0),
    ROUND(1),
    PROJECTING_SQUARE(2);

    public static final Companion Companion = new Companion(null);
    private static final PdfLineCaps[] values = values();
    private final int value;

    PdfLineCaps(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * Scans the cached array, so getByValue(1) returns ROUND. A code outside -1 to 2 throws
         * NoSuchElementException rather than yielding UNKNOWN.
         */
        public final PdfLineCaps getByValue(int value) {
            for (PdfLineCaps pdfLineCaps : PdfLineCaps.values) {
                if (pdfLineCaps.getValue() == value) {
                    return pdfLineCaps;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
