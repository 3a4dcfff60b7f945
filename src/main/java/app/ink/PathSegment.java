/*
 * Holds one outline step for StrokePath.toPath: a segment type, its end point and two optional
 * control points. The constructor takes control1 before point.
 */
package app.ink;

import android.graphics.PointF;

public final class PathSegment {
    public final SegmentType type;
    public final PointF point;
    public final PointF control1;
    public final PointF control2;

    public PathSegment(SegmentType type, PointF control1, PointF point, PointF control2) {
        this.type = type;
        this.point = point;
        this.control1 = control1;
        this.control2 = control2;
    }
}
