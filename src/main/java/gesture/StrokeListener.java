/*
 * Declares callbacks that receive stroke points, moves and segments as PointF pairs, plus
 * cancellation and the touch-start tool type.
 */
package gesture;

import android.graphics.PointF;

public interface StrokeListener {
    void onStrokePoint(int pivotIndex, PointF p, PointF c);

    int getTouchStartToolType();

    void onStrokeMove(PointF movePoint, PointF centerPoint);

    void onStrokeCancel();

    void onStrokeSegment(PointF from, PointF to);
}
