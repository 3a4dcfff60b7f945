/*
 * Ranks PointF objects by Euclidean distance from a single origin given at construction, for
 * sorting or picking the nearest point. The compare method reads the selector field only to pick a
 * switch branch. Each of the eight branches, default included, casts both arguments, verifies the
 * origin is non-null, builds the offset vectors from the origin and compares their lengths, so
 * results are identical for every selector. The class writes nothing after construction, so one
 * instance can serve repeated sorts while the origin object stays unchanged.
 */
package app.geometry;

import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;

import java.util.Comparator;

public final class DistanceComparatorC implements Comparator {
    /**
     * Any value works: 0 through 6 match a case and the rest fall to default, with the same
     * outcome.
     */
    public final int classId;
    /**
     * This is the same object the caller passed, and it is read on every compare rather than
     * copied.
     */
    public final PointF origin;

    public DistanceComparatorC(int i, PointF pointF) {
        this.classId = i;
        this.origin = pointF;
    }

    // Returns a negative value when the first point is closer to the origin than the second,
    // a positive value when it is farther, and 0 when both are equally distant.
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        // Float.compare ranks a NaN distance, which comes from a NaN coordinate, above every real
        // distance and equal to itself, so such points sort last.
        switch (this.classId) {
            case 0:
                // A non-PointF argument throws ClassCastException here, and a null argument throws
                // NullPointerException when its x is read below.
                PointF pointF = (PointF) obj;
                PointF pointF2 = (PointF) obj2;
                PointF pointF3 = this.origin;
                // This null check runs per comparison, so a null origin passes construction and
                // fails on the first compare.
                Intrinsics.checkNotNull(pointF3, "$C");
                // Example: with origin (0,0), comparing (3,4) at distance 5 with (6,8) at distance
                // 10 gives a negative value. Swapping the arguments gives a positive value.
                return Float.compare(new PointF(pointF.x - pointF3.x, pointF.y - pointF3.y).length(), new PointF(pointF2.x - pointF3.x, pointF2.y - pointF3.y).length());
            case 1:
                PointF pointF4 = (PointF) obj;
                PointF pointF5 = (PointF) obj2;
                PointF pointF6 = this.origin;
                Intrinsics.checkNotNull(pointF6, "$A");
                return Float.compare(new PointF(pointF4.x - pointF6.x, pointF4.y - pointF6.y).length(), new PointF(pointF5.x - pointF6.x, pointF5.y - pointF6.y).length());
            case 2:
                PointF pointF7 = (PointF) obj;
                PointF pointF8 = (PointF) obj2;
                PointF pointF9 = this.origin;
                Intrinsics.checkNotNull(pointF9, "$B");
                return Float.compare(new PointF(pointF7.x - pointF9.x, pointF7.y - pointF9.y).length(), new PointF(pointF8.x - pointF9.x, pointF8.y - pointF9.y).length());
            case 3:
                PointF pointF10 = (PointF) obj;
                PointF pointF11 = (PointF) obj2;
                PointF pointF12 = this.origin;
                Intrinsics.checkNotNull(pointF12, "$D");
                return Float.compare(new PointF(pointF10.x - pointF12.x, pointF10.y - pointF12.y).length(), new PointF(pointF11.x - pointF12.x, pointF11.y - pointF12.y).length());
            case 4:
                PointF pointF13 = (PointF) obj;
                PointF pointF14 = (PointF) obj2;
                PointF pointF15 = this.origin;
                Intrinsics.checkNotNull(pointF15, "$A");
                return Float.compare(new PointF(pointF13.x - pointF15.x, pointF13.y - pointF15.y).length(), new PointF(pointF14.x - pointF15.x, pointF14.y - pointF15.y).length());
            case 5:
                PointF pointF16 = (PointF) obj;
                PointF pointF17 = (PointF) obj2;
                PointF pointF18 = this.origin;
                Intrinsics.checkNotNull(pointF18, "$B");
                return Float.compare(new PointF(pointF16.x - pointF18.x, pointF16.y - pointF18.y).length(), new PointF(pointF17.x - pointF18.x, pointF17.y - pointF18.y).length());
            case 6:
                PointF pointF19 = (PointF) obj;
                PointF pointF20 = (PointF) obj2;
                PointF pointF21 = this.origin;
                Intrinsics.checkNotNull(pointF21, "$C");
                return Float.compare(new PointF(pointF19.x - pointF21.x, pointF19.y - pointF21.y).length(), new PointF(pointF20.x - pointF21.x, pointF20.y - pointF21.y).length());
            // Reached for 7 and above and for negative selectors; the computation is the same as
            // in case 0.
            default:
                PointF pointF22 = (PointF) obj;
                PointF pointF23 = (PointF) obj2;
                PointF pointF24 = this.origin;
                Intrinsics.checkNotNull(pointF24, "$A");
                return Float.compare(new PointF(pointF22.x - pointF24.x, pointF22.y - pointF24.y).length(), new PointF(pointF23.x - pointF24.x, pointF23.y - pointF24.y).length());
        }
    }
}
