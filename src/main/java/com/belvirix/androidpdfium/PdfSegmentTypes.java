/*
 * Maps path segment kinds to native integer codes and back. PdfPathSegment.getType uses this enum
 * to decode a segment's type.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfSegmentTypes {
    UNKNOWN(-1),
    LINETO(0),
    BEZIERTO(1),
    MOVETO(2);

    public static final Companion Companion = new Companion(null);
    /**
     * Cached once so that lookups skip the copy values() makes.
     */
    private static final PdfSegmentTypes[] values = values();
    private final int value;

    PdfSegmentTypes(int value) {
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
         * getByValue(1) returns BEZIERTO. A code outside -1 to 2 throws NoSuchElementException
         * rather than giving UNKNOWN.
         */
        public final PdfSegmentTypes getByValue(int value) {
            for (PdfSegmentTypes pdfSegmentTypes : PdfSegmentTypes.values) {
                if (pdfSegmentTypes.getValue() == value) {
                    return pdfSegmentTypes;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
