/*
 * Maps path fill modes to the integer codes passed to native path calls, with a reverse lookup
 * from code to constant.
 */
package com.belvirix.androidpdfium.internal;

import java.util.NoSuchElementException;

public enum PdfFillModes {
    NONE(0),
    ALTERNATE(1),
    WINDING(2);

    public static final Companion Companion = new Companion();
    /**
     * Cached copy of values(), so getByValue does not allocate a fresh array on each lookup.
     */
    private static final PdfFillModes[] values = values();
    private final int value;

    public static final class Companion {
        private Companion() {
        }

        /**
         * A linear scan returns the constant whose code matches: 2 gives WINDING. A code with no
         * match, such as 5, throws NoSuchElementException.
         */
        public final PdfFillModes getByValue(int value) {
            PdfFillModes[] pdfFillModesValues = PdfFillModes.values;
            int length = pdfFillModesValues.length;
            int index = 0;
            while (true) {
                if (index >= length) {
                    throw new NoSuchElementException("Array contains no element matching the predicate.");
                }
                PdfFillModes pdfFillModes = pdfFillModesValues[index];
                if (pdfFillModes.getValue() == value) {
                    return pdfFillModes;
                }
                index++;
            }
        }
    }

    PdfFillModes(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
