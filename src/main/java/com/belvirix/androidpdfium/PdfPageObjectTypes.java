/*
 * Lists the kinds of page object with their native integer codes. Codes map back to constants
 * either through Companion.getByValue or through the static getByValue that forwards to it.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfPageObjectTypes {
    UNKNOWN(0),
    TEXT(1),
    PATH(2),
    IMAGE(3),
    SHADING(4),
    FORM(5);

    public static final Companion Companion = new Companion(null);
    /**
     * Cached once, since values() returns a new array on each call.
     */
    private static final PdfPageObjectTypes[] values = values();
    private final int value;

    PdfPageObjectTypes(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    /**
     * Static form of Companion.getByValue, for the Kotlin callers.
     */
    public static PdfPageObjectTypes getByValue(int value) {
        return Companion.getByValue(value);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /**
         * getByValue(3) returns IMAGE. A code outside 0 to 5 throws NoSuchElementException rather
         * than giving UNKNOWN.
         */
        public final PdfPageObjectTypes getByValue(int value) {
            for (PdfPageObjectTypes pdfPageObjectTypes : PdfPageObjectTypes.values) {
                if (pdfPageObjectTypes.getValue() == value) {
                    return pdfPageObjectTypes;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
