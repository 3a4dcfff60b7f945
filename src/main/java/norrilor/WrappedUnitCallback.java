package norrilor;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

// Wraps a no-argument callback and returns the unit value after invoking it.
public final class WrappedUnitCallback extends Lambda<Unit> implements Function0<Unit> {
    /**
     * The result of the wrapped callback is dropped, and the unit value is returned instead.
     */
    public final Function0<Unit> callback;

    public WrappedUnitCallback(Function0<Unit> callback) {
        // Arity 0 matches the no-argument invoke.
        super(0);
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
