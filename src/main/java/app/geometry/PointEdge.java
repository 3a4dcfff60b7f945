/*
 * Pairs a required vertex point with an optional MarkedPoint edge; only the vertex is
 * null-checked, so edge may be null.
 */
package app.geometry;

import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

public final class PointEdge {
    public final PointF vertex;
    public final MarkedPoint edge;
    public PointEdge(PointF vertex, MarkedPoint edge) {
        Intrinsics.checkNotNullParameter(vertex, "vertex");
        new PointF();
        this.vertex = vertex;
        this.edge = edge;
    }
}
