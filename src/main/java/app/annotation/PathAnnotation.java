/*
 * Annotation group that adds a list of points. The constructor hands the key, index, size, bounds,
 * scale, annotations and types to the parent, and only then checks documentKey and annotations for
 * null.
 */
package app.annotation;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class PathAnnotation extends AnnotatedObjectGroup {

    /**
     * Public and mutable; the constructor never assigns it, so it stays null until a caller sets
     * it.
     */
    public List<PointF> points;

    public PathAnnotation(String documentKey, int index, float size, ArrayList pointList, RectF bounds, float scale, ArrayList annotations, ArrayList types) {
        super(documentKey, index, size, bounds, scale, annotations, types);
        Intrinsics.checkNotNullParameter(documentKey, "documentKey");
        Intrinsics.checkNotNullParameter(annotations, "annotations");
    }
}
