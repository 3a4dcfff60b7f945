/*
 * Finds the angle between two direction vectors through their dot product.
 */
package app.angles;

import android.graphics.PointF;

/** Angles between vectors, for recognising drawn shapes. */
public final class AngleUtil {
    private AngleUtil() {
    }

    /**
     * The angle between two vectors in radians, from 0 to pi; 0 when either has no length.
     */
    public static double angleBetween(PointF first, PointF second) {
        double lengths = first.length() * second.length();
        if (lengths == 0.0d) {
            return 0.0d;
        }
        double cos = (first.x * second.x + first.y * second.y) / lengths;
        // Rounding can push cos just past 1 or -1, where acos gives NaN, so it is clamped. For
        // example, (1,0) and (0,1) give cos 0 and an angle of pi/2.
        return Math.acos(Math.max(-1.0d, Math.min(1.0d, cos)));
    }
}
