/*
 * Maps page rotations to the integer codes 0 to 3 used by the native layer, one step per quarter
 * turn, and back again through Companion.getByValue.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfRotation {
    ROTATION_0(0),
    ROTATION_90(1),
    ROTATION_180(2),
    ROTATION_270(3);

    public static final Companion Companion = new Companion(null);
    /**
     * Cached constants scanned by getByValue.
     */
    private static final PdfRotation[] values = values();
    private final int value;

    PdfRotation(int value) {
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
         * getByValue(2) returns ROTATION_180. Because there is no unknown constant, a code outside
         * 0 to 3 throws NoSuchElementException.
         */
        public final PdfRotation getByValue(int value) {
            for (PdfRotation pdfRotation : PdfRotation.values) {
                if (pdfRotation.getValue() == value) {
                    return pdfRotation;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
