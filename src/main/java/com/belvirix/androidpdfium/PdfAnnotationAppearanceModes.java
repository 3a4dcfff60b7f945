/*
 * Lists the appearance modes, each with the int code that getAP and setAP send to the native
 * library. getByValue maps a code back by scanning a cached copy of values() and throws
 * NoSuchElementException when no constant matches. The array is filled once in the static block,
 * so a lookup does not clone the enum array each time.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfAnnotationAppearanceModes
{
    NORMAL(0),
    ROLLOVER(1),
    DOWN(2),
    /**
     * COUNT's code 3 equals the number of modes declared before it.
     */
    COUNT(3);
    public static final Companion Companion = new Companion(null);
    private static final PdfAnnotationAppearanceModes[] values;
    private final int value;
    
    static {
        values = values();
    }
    
    private PdfAnnotationAppearanceModes(final int value) {
        this.value = value;
    }
    
    public final int getValue() {
        return this.value;
    }
    
    public static final class Companion
    {
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
        
        public final PdfAnnotationAppearanceModes getByValue(final int value) {
            for (final PdfAnnotationAppearanceModes pdfAnnotationAppearanceModes : PdfAnnotationAppearanceModes.values) {
                if (pdfAnnotationAppearanceModes.getValue() == value) {
                    return pdfAnnotationAppearanceModes;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
