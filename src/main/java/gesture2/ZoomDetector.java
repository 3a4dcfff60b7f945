/*
 * Holds zoom gesture state and turns the previous and current span into a scale factor. The
 * constructor reads the span slop and the minimum spans from the context. On newer target SDKs it
 * also builds a GestureDetector whose DoubleTapListener writes the anchor and anchoredMode back
 * into this object. getScaleFactor then picks a plain span ratio or a damped factor whose
 * direction depends on the anchor, according to anchoredMode.
 */
package gesture2;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.ViewConfiguration;

import com.belvirix.flexcilnote.dmc.R;

public final class ZoomDetector {

    public int anchoredMode = 0;

    public int requiredPointers = 2;

    public float focusX;

    public float focusY;

    public float anchorX;

    public float anchorY;

    public final ZoomListener listener;

    public final int spanSlop;

    public GestureDetector gestureDetector;

    public float initialSpan;

    public boolean inProgress;

    public float previousSpan;

    public float currentSpan;

    public final int threeFingerMinSpan;

    public int twoFingerMinSpan;

    public boolean eventBeforeAnchor;

    public boolean stylusScaleEnabled;

    public boolean quickScaleEnabled;

    public final boolean isInAnchoredScaleMode() {
        return this.anchoredMode != 0;
    }

    public ZoomDetector(Context context, ZoomListener zoomListener) {
        this.listener = zoomListener;
        // Span slop is twice the scaled touch slop; in anchored mode, a previous span at or below
        // it yields a factor of 1.
        this.spanSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
        this.threeFingerMinSpan = (int) context.getResources().getDimension(R.dimen.threefinger_scale_minspan);
        this.twoFingerMinSpan = (int) context.getResources().getDimension(R.dimen.twofinger_scale_minspan);
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Quick scale and its double-tap detector exist only for target SDKs above JELLY_BEAN_MR2;
        // stylus scale needs a target above LOLLIPOP_MR1.
        if (targetSdkVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            this.quickScaleEnabled = true;
            if (this.gestureDetector == null) {
                this.gestureDetector = new GestureDetector(context, new DoubleTapListener(this), null);
            }
        }
        if (targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.stylusScaleEnabled = true;
        }
    }

    public final float getScaleFactor() {
        float factor;
        if (isInAnchoredScaleMode()) {
            // In anchored mode the scale direction depends on which side of the anchor the drag is.
            boolean scaleUp = true;
            // scaleUp stays true when the event is before the anchor and the span shrank, or after
            // the anchor and the span grew.
            if ((!this.eventBeforeAnchor || this.currentSpan >= this.previousSpan) && (this.eventBeforeAnchor || this.currentSpan <= this.previousSpan)) {
                scaleUp = false;
            }
            // Half the relative change: previous 200 and current 180 give 0.05, so the factor is
            // 1.05 when scaling up and 0.95 when scaling down.
            float spanDiff = Math.abs(1.0f - (this.currentSpan / this.previousSpan)) * 0.5f;
            if (this.previousSpan <= this.spanSlop) {
                factor = 1.0f;
            } else if (scaleUp) {
                factor = 1.0f + spanDiff;
            } else {
                factor = 1.0f - spanDiff;
            }
            return factor;
        }
        // Plain mode: spans 200 then 300 give 1.5; a previous span of zero or less gives 1 instead
        // of dividing.
        if (this.previousSpan > 0.0f) {
            return this.currentSpan / this.previousSpan;
        }
        return 1.0f;
    }

    public interface ZoomListener {
        void onScaleEnd(int pointerCount, ZoomDetector detector, boolean zoomedOut);

        boolean onScale(int pointerCount, ZoomDetector detector);

        boolean onScaleBegin(int pointerCount, ZoomDetector detector);
    }
}
