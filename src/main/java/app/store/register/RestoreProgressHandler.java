/*
 * Splits progress reports into completion and in-progress updates. A percentage of exactly 100
 * calls the finish callback, and any other value sends the message to the progress callback.
 */
package app.store.register;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import com.belvirix.flexcilnote.store.fragment.PurchaseFinishCallback;
import com.belvirix.flexcilnote.store.fragment.PurchaseProgressCallback;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class RestoreProgressHandler extends Lambda implements Function2 {
    public final Function0<Unit> onComplete;
    public final Function1<String, Unit> onProgress;

    public RestoreProgressHandler(PurchaseFinishCallback purchaseFinishCallback, PurchaseProgressCallback purchaseProgressCallback) {
        super(2);
        this.onComplete = purchaseFinishCallback;
        this.onProgress = purchaseProgressCallback;
    }

    @Override
    public final Object invoke(Object obj, Object message) {
        int intValue = ((Number) obj).intValue();
        String str = (String) message;
        Intrinsics.checkNotNullParameter(str, "progressMessage");
        // Only the exact value 100 counts as done, and its message is dropped; 50 forwards the
        // message, and a value such as 120 is treated as still in progress.
        if (intValue == 100) {
            this.onComplete.invoke();
        } else {
            this.onProgress.invoke(str);
        }
        return Unit.INSTANCE;
    }
}
