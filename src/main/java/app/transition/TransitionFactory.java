package app.transition;

import com.bumptech.glide.load.DataSource;

/**
 * Chooses a transition for each load from where its data came from.
 */
public interface TransitionFactory<R> {
    Transition buildTransition(DataSource dataSource);
}
