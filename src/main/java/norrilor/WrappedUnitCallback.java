package norrilor;

import app.collections.KotlinLambda;
import functions.FunctionBase;
import results.UnitResult;

// Wraps a no-argument callback and returns the unit value after invoking it.
public final class WrappedUnitCallback extends KotlinLambda implements FunctionBase {
    /**
     * The result of the wrapped callback is dropped, and the unit value is returned instead.
     */
    public final FunctionBase<UnitResult> callback;

    public WrappedUnitCallback(FunctionBase<UnitResult> callback) {
        // Arity 0 matches the no-argument invoke.
        super(0);
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke();
        return UnitResult.INSTANCE;
    }
}
