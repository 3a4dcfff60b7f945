/*
 * Immutable pairing of a point with a closed flag; the point is required and kept as the same
 * object passed in.
 */
package app.geometry;

import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

public final class MarkedPoint {
    public final PointF point;
    public final boolean closed;
    public MarkedPoint(PointF point, boolean closed) {
        Intrinsics.checkNotNullParameter(point, "point");
        new PointF();
        this.point = point;
        this.closed = closed;
    }
}
