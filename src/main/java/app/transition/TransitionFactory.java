/*
 * Chooses the Glide transition to use from where the loaded data came from.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public interface TransitionFactory<R> {
    Transition buildTransition(DataSource dataSource);
}
