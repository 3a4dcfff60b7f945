/*
 * Relays an error message unchanged to a RestoreMessageRelay, which in turn passes it to the
 * purchase error callback.
 */
package app.store.register;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RestoreErrorForwarder extends Lambda implements Function1 {
    public final Function1<String, Unit> onError;

    public RestoreErrorForwarder(RestoreMessageRelay restoreMessageRelay) {
        super(1);
        this.onError = restoreMessageRelay;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // Throws on a null message before anything is forwarded.
        Intrinsics.checkNotNullParameter(str, "errorMessage");
        this.onError.invoke(str);
        return Unit.INSTANCE;
    }
}
