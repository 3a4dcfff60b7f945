/*
 * Enumerates the kinds of PDF object value with their native integer codes, 0 to 9, and converts a
 * native code back to a constant through Companion.getByValue.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfObjectTypes {
    UNKNOWN(0),
    BOOLEAN(1),
    NUMBER(2),
    STRING(3),
    NAME(4),
    ARRAY(5),
    DICTIONARY(6),
    STREAM(7),
    NULLOBJ(8),
    REFERENCE(9);

    public static final Companion Companion = new Companion(null);
    /**
     * Cached copy of the constants that getByValue scans.
     */
    private static final PdfObjectTypes[] values = values();
    private final int value;

    PdfObjectTypes(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {
        /**
         * Ignores its marker and defers to the private constructor; the Companion field passes
         * null here.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * getByValue(6) returns DICTIONARY. A code outside 0 to 9 throws NoSuchElementException.
         */
        public final PdfObjectTypes getByValue(int value) {
            for (PdfObjectTypes pdfObjectTypes : PdfObjectTypes.values) {
                if (pdfObjectTypes.getValue() == value) {
                    return pdfObjectTypes;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
