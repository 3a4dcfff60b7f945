package app.annotation;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

import app.arraycollections.TypeMap;

/**
 * Snapshot taken before a resize: the starting bounds, plus each stroke's origin and points stored
 * by figure key.
 */
public final class LayoutCache {
    public final TypeMap strokes = new TypeMap<>();
    public RectF bounds = new RectF();

    public static final class StrokeCache {
        public final ArrayList points = new ArrayList<>();
        public PointF origin = new PointF();
    }
}
