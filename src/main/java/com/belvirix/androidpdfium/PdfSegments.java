/*
 * Holds the same four segment kinds and codes as PdfSegmentTypes but is a separate type, so
 * converting between the two goes through getValue and getByValue.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfSegments {
    UNKNOWN(-1),
    LINETO(0),
    BEZIERTO(1),
    MOVETO(2);

    public static final Companion Companion = new Companion(null);
    /**
     * Cached constants scanned by getByValue.
     */
    private static final PdfSegments[] values = values();
    private final int value;

    PdfSegments(int value) {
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
         * getByValue(2) returns MOVETO. A code outside -1 to 2 throws NoSuchElementException.
         */
        public final PdfSegments getByValue(int value) {
            for (PdfSegments pdfSegments : PdfSegments.values) {
                if (pdfSegments.getValue() == value) {
                    return pdfSegments;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
