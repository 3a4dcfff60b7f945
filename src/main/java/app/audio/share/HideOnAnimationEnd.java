/*
 * Animation listener that sets an ImageView to INVISIBLE when its animation ends, so a fade-out
 * leaves the view hidden instead of showing it again once the animation is over; the start and
 * repeat callbacks do nothing.
 */
package app.audio.share;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

public final class HideOnAnimationEnd implements Animation.AnimationListener {

    public final ImageView imageView;

    public HideOnAnimationEnd(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationEnd(Animation animation) {
        this.imageView.setVisibility(View.INVISIBLE);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public final void onAnimationStart(Animation animation) {
    }
}
