/*
 * Builds a lookup from each PdfAnnotationSubTypes constant's ordinal to a fixed case number from 1
 * to 10, so code can switch over an annotation subtype with plain ints.
 */
package app.pdf.annotation;

import com.belvirix.androidpdfium.PdfAnnotationSubTypes;

public final class AnnotationSubTypeMap {
    /**
     * Indexed by ordinal; FREETEXT maps to 1 and LINK to 10, and any constant not listed keeps the
     * default 0.
     */
    public static final int[] $SwitchMap$com$belvirix$androidpdfium$PdfAnnotationSubTypes;

    static {
        int[] mapping = new int[PdfAnnotationSubTypes.values().length];
        // Each entry has its own try so that a constant missing from the enum at run time only
        // leaves its own slot at 0, while the others are still filled.
        try {
            mapping[PdfAnnotationSubTypes.FREETEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PdfAnnotationSubTypes.INK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PdfAnnotationSubTypes.STAMP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PdfAnnotationSubTypes.SQUARE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PdfAnnotationSubTypes.POLYLINE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PdfAnnotationSubTypes.CIRCLE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PdfAnnotationSubTypes.LINE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PdfAnnotationSubTypes.UNDERLINE.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PdfAnnotationSubTypes.HIGHLIGHT.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PdfAnnotationSubTypes.LINK.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$belvirix$androidpdfium$PdfAnnotationSubTypes = mapping;
    }
}
