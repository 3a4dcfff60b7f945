/*
 * Triangle result from three required points, listed A, B, C by getPoints with CapStyle.triangle
 * as its frame.
 */
package app.geometry;

import android.graphics.PointF;

import app.copyright.CapStyle;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class TriangleShape extends PolylineResult {
    /**
     * These default PointF objects are replaced by the constructor; vertexA and vertexB stay
     * reassignable while vertexC is fixed.
     */
    public PointF vertexA = new PointF();
    public PointF vertexB = new PointF();
    public final PointF vertexC;

    /**
     * Throws if any vertex is null; points are stored as passed, so later changes to them show in
     * getPoints.
     */
    public TriangleShape(PointF vertexA, PointF vertexB, PointF vertexC) {
        Intrinsics.checkNotNullParameter(vertexA, "point0");
        Intrinsics.checkNotNullParameter(vertexB, "point1");
        Intrinsics.checkNotNullParameter(vertexC, "point2");
        this.vertexA = vertexA;
        this.vertexB = vertexB;
        this.vertexC = vertexC;
    }

    @Override
    public CapStyle getFrame() {
        return CapStyle.triangle;
    }

    @Override
    public ArrayList<PointF> getPoints() {
        ArrayList<PointF> list = new ArrayList<>();
        list.add(this.vertexA);
        list.add(this.vertexB);
        list.add(this.vertexC);
        return list;
    }
}
