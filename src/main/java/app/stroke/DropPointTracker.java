/*
 * Records each incoming pen point, logs moves that arrive within 7 ms of the previous one, and
 * smooths the point in place once anchorPoint is set. The smoothing keeps an offset from the
 * anchor, blends the new offset with the previous one using SmoothPenSettings.smoothCurveWeight,
 * and makes the result the next anchor.
 */
package app.stroke;

import android.graphics.PointF;
import android.util.Log;

import java.util.ArrayList;

import smoothpensettings.SmoothPenSettings;

public final class DropPointTracker {

    public final ArrayList historyPoints = new ArrayList<PointF>();
    public PointF anchorPoint;
    public PointF smoothedPoint;

    public long lastTimeMillis;
    public PointF lastPoint;

    public final void trackPoint(PointF point) {
        this.historyPoints.add(new PointF(point.x, point.y));

        long currentTimeMillis = System.currentTimeMillis();
        // lastTimeMillis starts at zero, so the first call's delta is large and nothing is logged.
        long delta = currentTimeMillis - lastTimeMillis;

        PointF prePoint = this.lastPoint;
        if (prePoint != null && delta <= 7L) {
            float deltaX = point.x - prePoint.x;
            float deltaY = point.y - prePoint.y;

            double length = Math.sqrt((double) (deltaX * deltaX) + deltaY * deltaY);

            if (length > 0.0) {
                Log.d("DropPoint", String.format("DropPoint Move, Delta - %d, pt - %f, %f - len - %f", delta, deltaX, deltaY, length));
            } else {
                Log.d("DropPoint", "DropPoint Move, Delta Zero");
            }
        }

        this.lastPoint = new PointF(point.x, point.y);
        lastTimeMillis = currentTimeMillis;

        PointF anchorPt = this.anchorPoint;
        // Without an anchor the point is recorded but left unchanged.
        if (anchorPt == null) {
            return;
        }

        PointF smoothedPt = this.smoothedPoint;
        // With w = smoothCurveWeight * 0.05, the new offset is (point - anchor) * (1 - w) +
        // previous offset * w, and the first smoothed call uses offset zero. For example, weight
        // 10 gives w = 0.5, so anchor (0, 0), previous offset (4, 0) and point (10, 0) yield
        // offset (7, 0).
        PointF smoothedPoint = smoothedPt != null
                ? new PointF(
                (point.x - anchorPt.x) * (1f - (SmoothPenSettings.smoothCurveWeight * 0.05f)) + smoothedPt.x * (SmoothPenSettings.smoothCurveWeight * 0.05f),
                (point.y - anchorPt.y) * (1f - (SmoothPenSettings.smoothCurveWeight * 0.05f)) + smoothedPt.y * (SmoothPenSettings.smoothCurveWeight * 0.05f)
        )
                : new PointF(0f, 0f);

        // Overwrites the caller's PointF, which is how the smoothed position reaches the caller.
        point.x = anchorPt.x + smoothedPoint.x;
        point.y = anchorPt.y + smoothedPoint.y;
        this.anchorPoint = new PointF(point.x, point.y);

        this.smoothedPoint = new PointF(smoothedPoint.x, smoothedPoint.y);
    }
}
