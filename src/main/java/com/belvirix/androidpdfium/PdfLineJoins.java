/*
 * Maps line join styles to the native integer codes in both directions: getValue gives a
 * constant's code, and Companion.getByValue turns a code back into a constant.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfLineJoins {
    UNKNOWN(-1),
    MITER(0),
    ROUND(1),
    BEVEL(2);

    public static final Companion Companion = new Companion(null);
    /**
     * Cached once so that each lookup avoids the fresh copy that values() returns.
     */
    private static final PdfLineJoins[] values = values();
    private final int value;

    PdfLineJoins(int value) {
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
         * getByValue(2) returns BEVEL. Any code outside -1 to 2 throws instead of mapping to
         * UNKNOWN.
         */
        public final PdfLineJoins getByValue(int value) {
            for (PdfLineJoins pdfLineJoins : PdfLineJoins.values) {
                if (pdfLineJoins.getValue() == value) {
                    return pdfLineJoins;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
