/*
 * Kotlin (String) -> Unit function object that forwards its argument unchanged to the wrapped
 * callback and returns Unit; super(1) records the arity of one.
 */
package norrilor;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

// Same adapter pattern for callbacks receiving a String payload.
public final class StringCallbackAdapter extends Lambda<Unit> implements Function1<String, Unit> {
    public final Function1<String, Unit> callback;

    public StringCallbackAdapter(Function1<String, Unit> callback) {
        super(1);
        this.callback = callback;
    }

    @Override
    public final Unit invoke(String value) {
        String text = value;
        this.callback.invoke(text);
        return Unit.INSTANCE;
    }
}
