/*
 * Gesture listener handed to the GestureDetector that a ZoomDetector builds. On a double tap it
 * writes the tap coordinates into the detector as its anchor and switches the detector into
 * anchored scale mode.
 */
package gesture2;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

    public final ZoomDetector detector;

    public DoubleTapListener(ZoomDetector zoomDetector) {
        this.detector = zoomDetector;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent motionEvent) {
        ZoomDetector zoomDetector = this.detector;
        zoomDetector.anchorX = motionEvent.getX();
        zoomDetector.anchorY = motionEvent.getY();
        zoomDetector.anchoredMode = 1;
        return true;
    }
}
