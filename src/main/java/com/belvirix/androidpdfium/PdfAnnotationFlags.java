/*
 * Defines the annotation flag bits as powers of two, each the int sent to or read from the native
 * flags through setFlags and getFlags. getByValue matches only an exact single value, so a
 * combined mask such as 6 (HIDDEN plus PRINT) matches no constant and throws
 * NoSuchElementException. Combined masks are therefore tested bit by bit, for example (flags &
 * PRINT.getValue()) != 0.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.NoSuchElementException;

public enum PdfAnnotationFlags
{
    NONE(0),
    INVISIBLE(1),
    HIDDEN(2),
    PRINT(4),
    NOZOOM(8),
    NOROTATE(16),
    NOVIEW(32),
    READONLY(64),
    LOCKED(128),
    TOGGLENOVIEW(256);
    public static final Companion Companion;
    private static final PdfAnnotationFlags[] values;
    private final int value;
    
    static {
        Companion = new Companion(null);
        values = values();
    }
    
    private PdfAnnotationFlags(final int value) {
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
        
        public final PdfAnnotationFlags getByValue(final int value) {
            for (final PdfAnnotationFlags pdfAnnotationFlags : PdfAnnotationFlags.values) {
                if (pdfAnnotationFlags.getValue() == value) {
                    return pdfAnnotationFlags;
                }
            }
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }
    }
}
