/*
 * Names the render flags with their integer values and maps a single value back to its constant
 * through Companion.getByValue.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfPageRenderFlags {
    /**
     * Each value is a distinct power of two, so the bits never overlap: ANNOT ORed with GRAYSCALE
     * gives 1 | 8 = 9.
     */
    ANNOT(1),
    LCD_TEXT(2),
    NO_NATIVETEXT(4),
    GRAYSCALE(8),
    REVERSE_BYTE_ORDER(16),
    RENDER_LIMITEDIMAGECACHE(512),
    RENDER_FORCEHALFTONE(1024),
    PRINTING(2048),
    RENDER_NO_SMOOTHTEXT(4096),
    RENDER_NO_SMOOTHIMAGE(8192),
    RENDER_NO_SMOOTHPATH(16384);

    public static final Companion Companion = new Companion(null);
    private static final PdfPageRenderFlags[] values = values();
    private final int value;

    PdfPageRenderFlags(int value) {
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
         * Matches single flags only. getByValue(8) returns GRAYSCALE, but a combined value such as
         * 9 matches no constant and throws NoSuchElementException.
         */
        public final PdfPageRenderFlags getByValue(int value) {
            for (PdfPageRenderFlags pdfPageRenderFlags : PdfPageRenderFlags.values) {
                if (pdfPageRenderFlags.getValue() == value) {
                    return pdfPageRenderFlags;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
