/*
 * Sorts points nearest-first relative to an origin chosen when the comparator is built. Each call
 * to compare switches on the stored selector. All seven branches, default included, compute the
 * same thing: the lengths of the vectors from the origin to both points, compared with
 * Float.compare. Only the label passed to the null check differs between branches.
 */
package app.geometry;

import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class DistanceComparatorD implements Comparator {
    /**
     * Cases cover 0 to 5. 6 and all other ints use default, which orders points identically.
     */
    public final int classId;
    /**
     * Held by reference and read on each call, so moving it between sorts changes the ordering,
     * and moving it during a sort makes the comparisons inconsistent with each other.
     */
    public final PointF origin;

    public DistanceComparatorD(int i, PointF pointF) {
        this.classId = i;
        this.origin = pointF;
    }

    // Returns a negative value when the first point is closer to the origin than the second, a positive value when it is farther, otherwise 0.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                // Arguments must be PointF. Other types throw ClassCastException, and a null point
                // throws when its coordinates are read.
                PointF pointF = (PointF) obj;
                PointF pointF2 = (PointF) obj2;
                PointF pointF3 = this.origin;
                // The null check is per call, so the constructor accepts a null origin and it
                // fails only when compare first runs.
                Intrinsics.checkNotNull(pointF3, "$A");
                // Example: origin (2,0) with points (2,3) and (-1,4) gives offsets (0,3) and
                // (-3,4), lengths 3 and 5, so the result is negative and (2,3) comes first.
                return Float.compare(new PointF(pointF.x - pointF3.x, pointF.y - pointF3.y).length(), new PointF(pointF2.x - pointF3.x, pointF2.y - pointF3.y).length());
            case 1:
                PointF pointF4 = (PointF) obj;
                PointF pointF5 = (PointF) obj2;
                PointF pointF6 = this.origin;
                Intrinsics.checkNotNull(pointF6, "$B");
                return Float.compare(new PointF(pointF4.x - pointF6.x, pointF4.y - pointF6.y).length(), new PointF(pointF5.x - pointF6.x, pointF5.y - pointF6.y).length());
            case 2:
                PointF pointF7 = (PointF) obj;
                PointF pointF8 = (PointF) obj2;
                PointF pointF9 = this.origin;
                Intrinsics.checkNotNull(pointF9, "$C");
                return Float.compare(new PointF(pointF7.x - pointF9.x, pointF7.y - pointF9.y).length(), new PointF(pointF8.x - pointF9.x, pointF8.y - pointF9.y).length());
            case 3:
                PointF pointF10 = (PointF) obj;
                PointF pointF11 = (PointF) obj2;
                PointF pointF12 = this.origin;
                Intrinsics.checkNotNull(pointF12, "$A");
                return Float.compare(new PointF(pointF10.x - pointF12.x, pointF10.y - pointF12.y).length(), new PointF(pointF11.x - pointF12.x, pointF11.y - pointF12.y).length());
            case 4:
                PointF pointF13 = (PointF) obj;
                PointF pointF14 = (PointF) obj2;
                PointF pointF15 = this.origin;
                Intrinsics.checkNotNull(pointF15, "$B");
                return Float.compare(new PointF(pointF13.x - pointF15.x, pointF13.y - pointF15.y).length(), new PointF(pointF14.x - pointF15.x, pointF14.y - pointF15.y).length());
            case 5:
                PointF pointF16 = (PointF) obj;
                PointF pointF17 = (PointF) obj2;
                PointF pointF18 = this.origin;
                Intrinsics.checkNotNull(pointF18, "$A");
                return Float.compare(new PointF(pointF16.x - pointF18.x, pointF16.y - pointF18.y).length(), new PointF(pointF17.x - pointF18.x, pointF17.y - pointF18.y).length());
            default:
                PointF pointF19 = (PointF) obj;
                PointF pointF20 = (PointF) obj2;
                PointF pointF21 = this.origin;
                Intrinsics.checkNotNull(pointF21, "$B");
                return Float.compare(new PointF(pointF19.x - pointF21.x, pointF19.y - pointF21.y).length(), new PointF(pointF20.x - pointF21.x, pointF20.y - pointF21.y).length());
        }
    }
}
