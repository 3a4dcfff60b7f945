package norrilor;

import app.collections.KotlinLambda;
import functions.Function1;
import results.UnitResult;

// Same adapter pattern for callbacks receiving a String payload.
public final class StringCallbackAdapter extends KotlinLambda implements Function1 {
    public final Function1<String, UnitResult> callback;

    public StringCallbackAdapter(Function1<String, UnitResult> callback) {
        // Arity 1 matches the single-argument invoke.
        super(1);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        // A non-String argument throws ClassCastException here, while null passes through.
        String text = (String) value;
        this.callback.invoke(text);
        return UnitResult.INSTANCE;
    }
}
