/*
 * Holds a scale value together with a pivot point.
 */
package gesture2;

import android.graphics.PointF;

public final class PivotInfo {

    public float scale;

    public PointF pivot;
}
