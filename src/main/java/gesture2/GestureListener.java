/*
 * Callbacks for a gesture's start and end, plus a pivot lookup for each event.
 */
package gesture2;

import android.view.MotionEvent;

public interface GestureListener {
    void onGestureStart(MotionEvent motionEvent);

    PivotInfo getPivot(MotionEvent motionEvent);

    void onGestureEnd(MotionEvent motionEvent);
}
