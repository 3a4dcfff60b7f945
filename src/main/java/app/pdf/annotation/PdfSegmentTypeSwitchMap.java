/*
 * Builds an int table indexed by PdfSegmentTypes ordinal that gives MOVETO 1, LINETO 2, BEZIERTO 3
 * and UNKNOWN 4, with every other slot 0. Each store catches NoSuchFieldError, so a constant
 * missing at runtime leaves its slot 0 instead of failing class initialization.
 */
package app.pdf.annotation;

import com.belvirix.androidpdfium.PdfSegmentTypes;

public final class PdfSegmentTypeSwitchMap {

    public static final int[] $SwitchMap$com$belvirix$androidpdfium$PdfSegmentTypes;

    static {
        int[] mapping = new int[PdfSegmentTypes.values().length];
        try {
            mapping[PdfSegmentTypes.MOVETO.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[PdfSegmentTypes.LINETO.ordinal()] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[PdfSegmentTypes.BEZIERTO.ordinal()] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            mapping[PdfSegmentTypes.UNKNOWN.ordinal()] = 4;
        } catch (NoSuchFieldError unused) {
        }
        $SwitchMap$com$belvirix$androidpdfium$PdfSegmentTypes = mapping;
    }
}
