/*
 * Mutable record of a stroke's color, width, points and segments; the bounds, clip bounds and end
 * points start null, and scale starts at zero until callers fill them.
 */
package app.pdf.layout;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class StrokeInfo {
    public int color;
    public int count;
    public ArrayList pointList;
    public ArrayList segments;
    public float width;
    public RectF bounds = null;
    public RectF clipBounds = null;
    public float scale = 0.0f;
    public PointF startPoint = null;
    public PointF endPoint = null;
}
