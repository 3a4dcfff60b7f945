/*
 * Shared interpolator instances and small numeric helpers for animation code.
 */
package animation2;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public final class InterpolationUtils {

    /**
     * Single static instances shared by all callers.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();

    public static final FastOutSlowInInterpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();

    public static final FastOutLinearInInterpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();

    public static final LinearOutSlowInInterpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();

    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Passes its arguments to the helper as end, start, fraction, start.
     */
    public static float lerp(float start, float end, float fraction) {
        return androidx.activity.h_2.f(end, start, fraction, start);
    }

    // Maps fraction from [startFraction, endFraction] onto [start, end], clamping outside that range.
    public static float lerpInRange(float start, float end, float startFraction, float endFraction, float fraction) {
        // If startFraction equals endFraction, one of these two checks always returns, so the
        // division below never divides by zero. Example: range 0..100 over 0.2..0.6 at fraction
        // 0.4 passes 0.5 to lerp.
        if (fraction <= startFraction) {
            return start;
        }
        if (fraction >= endFraction) {
            return end;
        }
        return lerp(start, end, (fraction - startFraction) / (endFraction - startFraction));
    }

    /**
     * Note the fraction comes first here. Example: fraction 0.5 from 10 to 20 gives round(5.0) +
     * 10 = 15.
     */
    public static int lerpInt(float fraction, int start, int end) {
        return Math.round(fraction * (end - start)) + start;
    }
}
