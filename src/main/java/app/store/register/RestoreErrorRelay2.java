/*
 * Forwards an error message as is to the purchase error callback, serving as the error sink of
 * UndatedPlannerCreateListener.
 */
package app.store.register;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.belvirix.flexcilnote.store.fragment.PurchaseErrorCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RestoreErrorRelay2 extends Lambda implements Function1 {
    public final Function1<String, Unit> onError;

    public RestoreErrorRelay2(PurchaseErrorCallback purchaseErrorCallback) {
        super(1);
        this.onError = purchaseErrorCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        // The null check throws before forwarding, so a null message never reaches the callback.
        Intrinsics.checkNotNullParameter(str, "errorMessage");
        this.onError.invoke(str);
        return Unit.INSTANCE;
    }
}
