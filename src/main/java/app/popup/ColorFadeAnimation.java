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

    public ColorFadeAnimation(View view, int i10) {
        this.targetView = view;
        // A start color of -1 is opaque white, which the view shows from initialize onward.
        this.startColor = -1;
        this.endColor = i10;
    }

    @Override
    public final void applyTransformation(float f10, Transformation transformation) {
        // weight of the start color grows with the distance from the midpoint of the animation
        float f12 = (f10 > 0.5f ? f10 - 0.5f : 0.5f - f10) * 2.0f;
        // Weight of the end color: 0 at both ends, 1 at the midpoint; at f10 = 0.25, f12 = 0.5 and
        // f13 = 0.5.
        float f13 = 1.0f - f12;
        // Alpha follows the end color alone, so the view is transparent at both ends whatever the
        // start alpha is.
        int argb = Color.argb((int) (Color.alpha(this.endColor) * f13), (int) ((Color.red(this.endColor) * f13) + (Color.red(this.startColor) * f12)), (int) ((Color.green(this.endColor) * f13) + (Color.green(this.startColor) * f12)), (int) ((Color.blue(this.startColor) * f12) + (Color.blue(this.endColor) * f13)));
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
    public final void initialize(int i10, int i11, int i12, int i13) {
        super.initialize(i10, i11, i12, i13);
        View view = this.targetView;
        if (view != null) {
            view.setBackgroundColor(this.startColor);
        }
    }
}
