/*
 * Holds the data a markup annotation is drawn from: type, ARGB colour, view-space bounds, the
 * polylines of its strokes and its text. UnderlineAnnotation reads these fields in draw.
 */
package pdf.annotation;

import android.graphics.RectF;

import java.util.List;

import app.richtext.Polyline;

public class MarkupAnnotation extends AnnotationDrawer {
    public int type = 0;
    public int color = 0xFF000000;
    public RectF rect = new RectF(); // Bounds in view coordinates
    public final List<Polyline> strokes;
    public final String text;

    // rcRect is accepted but not stored
    public MarkupAnnotation(int type, int color, RectF rcRect, RectF rect, List<Polyline> strokes, String text) {
        this.type = type;
        this.color = color;
        this.rect = rect;
        this.strokes = strokes;
        this.text = text;
    }
}
