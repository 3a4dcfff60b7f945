/*
 * Glide transition that animates nothing: transition returns false so Glide sets the resource
 * itself, and the nested factory hands out the shared Companion for every data source.
 */
package app.transition;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

public final class NoTransition<R> implements Transition<R> {
    /**
     * One stateless instance serves any resource type.
     */
    public static final NoTransition<?> Companion = new NoTransition<>();
    public static final NoTransition.NoTransitionFactory factory = new NoTransition.NoTransitionFactory<>();


    @Override
    public final boolean transition(Object value, Transition.ViewAdapter adapter) {
        return false;
    }

    public static final class NoTransitionFactory<R> implements TransitionFactory<R> {

        @Override
        public final Transition buildTransition(DataSource dataSource) {
            return NoTransition.Companion;
        }
    }
}
