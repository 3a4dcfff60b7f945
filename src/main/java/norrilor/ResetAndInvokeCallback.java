/*
 * Kotlin () -> Unit function object; because the flag is cleared first, the wrapped callback
 * already sees it false, and it stays cleared even if that callback throws.
 */
package norrilor;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

// Clears the hasAccountFolder flag before delegating to the wrapped callback.
public final class ResetAndInvokeCallback extends Lambda<Unit> implements Function0<Unit> {
    public final Function0<Unit> callback;

    public ResetAndInvokeCallback(Function0<Unit> callback) {
        super(0);
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        NorriLorClient.INSTANCE.setHasAccountFolder(false);
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
