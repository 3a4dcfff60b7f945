package norrilor;

import app.collections.KotlinLambda;
import functions.FunctionBase;
import results.UnitResult;

// Clears the hasAccountFolder flag before delegating to the wrapped callback.
public final class ResetAndInvokeCallback extends KotlinLambda implements FunctionBase {
    public final FunctionBase<UnitResult> callback;

    public ResetAndInvokeCallback(FunctionBase<UnitResult> callback) {
        super(0);
        // Arity 0 is passed through to the base lambda.
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // The flag is cleared first, so the callback already sees false.
        NorriLorClient.hasAccountFolder = false;
        this.callback.invoke();
        return UnitResult.INSTANCE;
    }
}
