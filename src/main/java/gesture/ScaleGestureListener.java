package gesture;

import android.view.ScaleGestureDetector;

import com.belvirix.flexcilnote.miveVia.gesture.GestureConnectorView;

/**
 * Scale steps of a stylus pinch on the gesture layer, handed to its drag-and-pinch listener like
 * the layer's own two-finger scaling.
 */
public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final GestureConnectorView view;

    public ScaleGestureListener(GestureConnectorView view) {
        this.view = view;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return view.dragPinchGestureListener == null
                || view.dragPinchGestureListener.onScroll(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), 2);
    }
}
