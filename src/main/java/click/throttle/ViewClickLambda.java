package click.throttle;

import app.collections.l_2;

import android.view.View;

import nd.w_2;

/**
 * Forwards a View argument to the wrapped action.
 */
public final class ViewClickLambda extends l_2 implements zd.l_2 {
    public final zd.l_2<View, w_2> action;

    public ViewClickLambda(zd.l_2<? super View, w_2> action) {
        super(1);
        this.action = (zd.l_2<View, w_2>) action;
    }

    @Override
    public final Object invoke(Object o) {
        // Any argument that is not a View throws ClassCastException.
        View view = (View) o;
        action.invoke(view);
        return w_2.a;
    }
}
