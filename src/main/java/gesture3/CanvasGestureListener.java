/*
 * Contract for a canvas that receives touch input both as raw MotionEvents and as derived points,
 * drags, flings, pinches, rotations, scrolls and swipes. Most methods return a boolean to their
 * caller; isGestureActive and isZooming query state, while onShowPress, onReset and setSwipeAt
 * return nothing.
 */
package gesture3;

import android.graphics.PointF;
import android.view.MotionEvent;

public interface CanvasGestureListener {
    boolean handleDrag(PointF start, PointF current, float distanceX, float distanceY);

    boolean handleFling(PointF start, PointF end, float velocityX, float velocityY);

    boolean isGestureActive();

    boolean isZooming();

    boolean onDown(MotionEvent motionEvent);

    boolean onDoubleTap(MotionEvent motionEvent);

    /**
     * Both current and previous center and scale are passed, so an implementation can work out the
     * change since the last pinch step.
     */
    boolean onPinch(PointF center, PointF previousCenter, float scale, float previousScale);

    boolean onPointDown(PointF point);

    boolean onPointTap(PointF point);

    boolean onRotateGesture(PointF center, PointF first, PointF second);

    boolean onScroll(float x, float y, float distance, int direction);

    boolean onSingleTapConfirmed(MotionEvent motionEvent);

    boolean onSingleTapUp(PointF point);

    boolean onStrokeDrag(PointF start, PointF end);

    boolean onSwipeAt(int direction, float distance);

    boolean onTouch(MotionEvent motionEvent);

    void onShowPress(MotionEvent motionEvent);

    void onReset();

    /**
     * Takes the same direction and distance parameters as onSwipeAt but returns no result.
     */
    void setSwipeAt(int direction, float distance);
}
