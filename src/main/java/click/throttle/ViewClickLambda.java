/*
 * Wraps a Function1 over View as a one-argument Kotlin Lambda that forwards each call and returns
 * Unit.
 */
package click.throttle;

import kotlin.jvm.internal.Lambda;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewClickLambda extends Lambda implements Function1 {
    public final Function1<View, Unit> action;

    public ViewClickLambda(Function1<? super View, Unit> action) {
        // 1 is the lambda's arity.
        super(1);
        this.action = (Function1<View, Unit>) action;
    }

    @Override
    public final Object invoke(Object o) {
        View view = (View) o;
        action.invoke(view);
        return Unit.INSTANCE;
    }
}
