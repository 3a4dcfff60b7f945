/*
 * Returns the newest stored points, scaled down, newest first.
 */
package app.ink;

import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class ScaledPointSampler {
    public Paint paint;
    public QuadraticCurveBuilder curve;
    public ArrayList points;
    public boolean flag;

    // Returns up to "count" points, each divided by "scale" (1 when null).
    public final ArrayList scalePoints(int count, Float scale) {
        // An empty list gives null rather than an empty result.
        if (this.points.size() <= 0) {
            return null;
        }
        // Counts of zero or less become 1, so at least one point comes back.
        int limit = Math.max(1, Math.max(1, count));
        float divisor = scale != null ? scale.floatValue() : 1.0f;
        ArrayList result = new ArrayList();
        // One stored point or a limit of 1 yields just the last point; otherwise two points or a
        // limit of 2 yield the last and then the one before.
        if (this.points.size() == 1 || limit == 1) {
            int last = CollectionsKt.getLastIndex(this.points);
            result.add(new PointF(((PointF) this.points.get(last)).x / divisor, ((PointF) this.points.get(last)).y / divisor));
        } else if (this.points.size() == 2 || limit == 2) {
            int last = CollectionsKt.getLastIndex(this.points);
            int previous = last - 1;
            result.add(new PointF(((PointF) this.points.get(last)).x / divisor, ((PointF) this.points.get(last)).y / divisor));
            result.add(new PointF(((PointF) this.points.get(previous)).x / divisor, ((PointF) this.points.get(previous)).y / divisor));
        } else {
            // Walks backwards; e.g. five points p0..p4, count 3, scale 2 give p4/2, p3/2, p2/2.
            Iterator it = CollectionsKt.reversed(this.points).iterator();
            int taken = 0;
            while (it.hasNext()) {
                Object next = it.next();
                int nextTaken = taken + 1;
                PointF point = (PointF) next;
                result.add(new PointF(point.x / divisor, point.y / divisor));
                if (limit <= nextTaken) {
                    break;
                }
                taken = nextTaken;
            }
        }
        return result;
    }
}
