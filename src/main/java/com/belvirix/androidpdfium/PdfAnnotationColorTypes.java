/*
 * Names the two annotation colours, each with the int code that PdfAnnotation.getColor and
 * setColor pass to the native library. getByValue turns a code back into a constant by scanning an
 * array cached once in the static block, and throws NoSuchElementException for any code other than
 * 0 or 1.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfAnnotationColorTypes
{
    Color(0),
    InteriorColor(1);
    
    public static final Companion Companion = new Companion(null);
    private static final PdfAnnotationColorTypes[] values;
    private final int value;
    
    static {
        values = values();
    }
    
    private PdfAnnotationColorTypes(final int value) {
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
        
        public final PdfAnnotationColorTypes getByValue(final int value) {
            for (final PdfAnnotationColorTypes pdfAnnotationColorTypes : PdfAnnotationColorTypes.values) {
                if (pdfAnnotationColorTypes.getValue() == value) {
                    return pdfAnnotationColorTypes;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
