/*
 * Holds a drawn stroke's type, order, ARGB colour, line width and points for the subclasses that
 * write it into a PDF annotation. getBlendMode derives the blend mode from type, and the circle
 * and ink drawers apply it.
 */
package pdf.annotation;

import android.graphics.Color;

import com.belvirix.androidpdfium.PdfBlendMode;

import java.util.List;

import app.richtext.StrokePoint;

public class StrokeAnnotation extends AnnotationDrawer {
    public int type = 1;
    public int order = 0;
    public int color = Color.argb(255, 0, 0, 0);
    public final float width;
    public final List<StrokePoint> points;

    public StrokeAnnotation(int type, int order, float width, int color, List<StrokePoint> points) {
        this.type = type;
        this.order = order;
        this.width = width;
        this.color = color;
        this.points = points;
    }

    public final PdfBlendMode getBlendMode() {
        // Type 2 strokes blend with DARKEN
        return type == 2 ? PdfBlendMode.DARKEN : PdfBlendMode.NORMAL;
    }
}
