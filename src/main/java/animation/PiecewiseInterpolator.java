/*
 * Maps an input clamped to [0, 1] through a table of evenly spaced sample values: the input
 * selects a segment and a fraction within it, and h_2.f receives both endpoint values and that
 * fraction.
 */
package animation;

import android.view.animation.Interpolator;

import androidx.activity.h_2;

public abstract class PiecewiseInterpolator implements Interpolator {
    public final float[] values;
    public final float stepSize;

    public PiecewiseInterpolator(float[] values) {
        this.values = values;
        stepSize = 1f/(values.length - 1);
    }

    @Override
    public final float getInterpolation(float x) {
        if (x >= 1f) {
            return 1f;
        } else if (x <= 0f) {
            return 0f;
        }
        // With five values stepSize is 0.25, so x = 0.6 gives index 2 and f = (0.6 - 0.5) / 0.25 =
        // 0.4; the min keeps index + 1 inside the array.
        int index = Math.min((int) ((values.length - 1) * x), values.length - 2);
        float f = (x - (index * stepSize))/stepSize;
        return h_2.f((values[1 + index]), (values[index]), f, (values[index]));
    }
}
