/*
 * Picks a Glide transition from where the data came from: images served from the memory cache
 * appear at once through NoTransition, while all other sources share one lazily created
 * CrossFadeTransition with cross-fading disabled.
 */
package app.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public final class DrawableTransitionFactory implements TransitionFactory<Drawable> {
    public CrossFadeTransition crossFadeTransition;
    public final int duration;


    public DrawableTransitionFactory(int duration) {
        this.duration = duration;
    }

    @Override
    public final Transition buildTransition(DataSource dataSource) {
        Transition transition;
        if (dataSource == DataSource.MEMORY_CACHE) {
            transition = NoTransition.Companion;
        } else {
            CrossFadeTransition crossFade;
            // Built on first use and kept in the field, so later non-cache loads reuse one
            // instance with this factory's duration.
            if ((crossFade = this.crossFadeTransition) == null) {
                crossFade = new CrossFadeTransition(this.duration, false);
                this.crossFadeTransition = crossFade;
            }

            transition = crossFade;
        }

        return transition;
    }
}
