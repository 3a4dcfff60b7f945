package app.popup;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;


/**
 * Background color animation that fades from the start color to the end color and back within one
 * run.
 */
public final class ColorFadeAnimation extends Animation {
    public final int endColor;
    public int startColor;

    public final View targetView;

    public ColorFadeAnimation(View targetView, int endColor) {
        this.targetView = targetView;
        // The start color is opaque white, which the view shows from initialize onward.
        this.startColor = Color.WHITE;
        this.endColor = endColor;
    }

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // weight of the start color grows with the distance from the midpoint of the animation
        float startWeight = (interpolatedTime > 0.5f ? interpolatedTime - 0.5f : 0.5f - interpolatedTime) * 2.0f;
        // Weight of the end color: 0 at both ends, 1 at the midpoint; at interpolatedTime = 0.25, startWeight = 0.5 and
        // endWeight = 0.5.
        float endWeight = 1.0f - startWeight;
        // Alpha follows the end color alone, so the view is transparent at both ends whatever the
        // start alpha is.
        int argb = Color.argb((int) (Color.alpha(this.endColor) * endWeight), (int) ((Color.red(this.endColor) * endWeight) + (Color.red(this.startColor) * startWeight)), (int) ((Color.green(this.endColor) * endWeight) + (Color.green(this.startColor) * startWeight)), (int) ((Color.blue(this.startColor) * startWeight) + (Color.blue(this.endColor) * endWeight)));
        View view = this.targetView;
        if (view != null) {
            if (view != null) {
                view.setBackgroundColor(argb);
            }
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        View view = this.targetView;
        if (view != null) {
            view.setBackgroundColor(this.startColor);
        }
    }
}
