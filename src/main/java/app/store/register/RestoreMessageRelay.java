/*
 * Delivers an error message unchanged to the purchase error callback; RestoreErrorForwarder and
 * WrongBackupFileReporter both report through it.
 */
package app.store.register;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.belvirix.flexcilnote.store.fragment.PurchaseErrorCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RestoreMessageRelay extends Lambda implements Function1 {
    public final Function1<String, Unit> onError;

    public RestoreMessageRelay(PurchaseErrorCallback purchaseErrorCallback) {
        super(1);
        this.onError = purchaseErrorCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // Throws on null before the callback is called.
        Intrinsics.checkNotNullParameter(str, "errorMessage");
        this.onError.invoke(str);
        return Unit.INSTANCE;
    }
}
