/*
 * Static helper that turns a stroke's dash type and width into a dash array on a pdfium
 * annotation.
 */
package app.constants;

import com.belvirix.androidpdfium.PdfAnnotation;

/**
 * Gives a written PDF annotation the dash pattern of the pen stroke it comes from: dash type 1
 * is dashed and 2 dotted, with the same lengths the pens draw on screen (scaled by the line
 * width); 0 stays solid.
 */
public final class AnnotationStyler {
    private AnnotationStyler() {
    }

    public static void apply(int dashType, float lineWidth, PdfAnnotation annotation) {
        if (dashType == 1) {
            // With width 2 this gives round(3.6) = 4 on and round(5.6) = 6 off, so [4, 6];
            // Math.max keeps a thin width such as 0.2 from producing lengths of 0.
            annotation.setDashArray(new int[]{Math.max(1, Math.round(1.8F * lineWidth)), Math.max(1, Math.round(2.8F * lineWidth))});
        } else if (dashType == 2) {
            // A zero-length dash followed by a gap of round(1.5 × width), at least 1; width 2
            // gives [0, 3].
            annotation.setDashArray(new int[]{0, Math.max(1, Math.round(1.5F * lineWidth))});
        }
    }
}
