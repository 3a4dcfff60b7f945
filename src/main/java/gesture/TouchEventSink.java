/*
 * Declares receivers for touch down, move and up events, pointer changes by pivot index, and
 * building a PivotInfo from a MotionEvent.
 */
package gesture;

import android.view.MotionEvent;

import gesture2.PivotInfo;

public interface TouchEventSink {
    PivotInfo createTouchEvent(MotionEvent event);

    void onPointerChanged(MotionEvent event, int pivotIndex);

    boolean isTouchActive();

    void onTouchMove(MotionEvent v);

    void onTouchDown(MotionEvent v);

    void onTouchUp(MotionEvent v);
}
