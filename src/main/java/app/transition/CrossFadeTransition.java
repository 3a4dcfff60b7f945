/*
 * Cross-fades a Glide view to a newly loaded drawable: the current and new drawables become the
 * two layers of a TransitionDrawable that runs for duration ms. Returning true means the adapter
 * was given the drawable.
 */
package app.transition;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.request.transition.Transition;

public final class CrossFadeTransition implements Transition {
    public final int duration;
    public final boolean crossFadeEnabled;


    public CrossFadeTransition(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    @Override
    public final boolean transition(Object value, Transition.ViewAdapter adapter) {
        Drawable drawable = (Drawable) value;
        Drawable current = adapter.getCurrentDrawable();
        Drawable start = current;
        // An empty view starts from ColorDrawable(0), which is fully transparent, so the new image
        // fades in from nothing.
        if (current == null) {
            start = new ColorDrawable(0);
        }

        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{start, drawable});
        transitionDrawable.setCrossFadeEnabled(this.crossFadeEnabled);
        transitionDrawable.startTransition(this.duration);
        adapter.setDrawable(transitionDrawable);
        return true;
    }
}
