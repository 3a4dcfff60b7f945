/*
 * Names the text rendering modes by integer code and maps a code back to its constant through
 * Companion.getByValue.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfTextRenderModes {
    UNKNOWN(-1),
    FILL(0),
    STROKE(1),
    FILL_STROKE(2),
    INVISIBLE(3),
    FILL_CLIP(4),
    STROKE_CLIP(5),
    FILL_STROKE_CLIP(6),
    CLIP(7);
    
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Cached once because values() returns a fresh array on each call; getByValue scans this copy
     * instead.
     */
    private static final PdfTextRenderModes[] values = values();
    private final int value;

    private PdfTextRenderModes(int i) {
        this.value = i;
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
         * Linear scan in declaration order that returns the first constant whose value equals the
         * argument. For example, 3 gives INVISIBLE and -1 gives UNKNOWN. An argument of 8 matches
         * nothing, and the method throws NoSuchElementException rather than returning UNKNOWN or
         * null.
         */
        public final PdfTextRenderModes getByValue(int value) {
            PdfTextRenderModes pdfTextRenderModes;
            PdfTextRenderModes[] modes = PdfTextRenderModes.values;
            int value2 = modes.length;
            int i2 = 0;
            while (true) {
                if (i2 >= value2) {
                    pdfTextRenderModes = null;
                    break;
                }
                PdfTextRenderModes pdfTextRenderModes2 = modes[i2];
                if (pdfTextRenderModes2.getValue() == value) {
                    pdfTextRenderModes = pdfTextRenderModes2;
                    break;
                }
                i2++;
            }
            if (pdfTextRenderModes != null) {
                return pdfTextRenderModes;
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
