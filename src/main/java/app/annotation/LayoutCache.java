/*
 * Snapshot that applyResize scales from: the group bounds, and for each stroke key its origin and
 * a copy of its points.
 */
package app.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import app.richtext.StrokePoint;

import androidx.collection.ArrayMap;

public final class LayoutCache {
    public final ArrayMap<String, StrokeCache> strokes = new ArrayMap<>();
    public RectF bounds = new RectF();

    public static final class StrokeCache {
        public final ArrayList<StrokePoint> points = new ArrayList<>();
        public PointF origin = new PointF();
    }
}
