/*
 * Passes a percentage and a progress message straight through to the RestoreProgressHandler,
 * unboxing the number first.
 */
package app.store.register;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProgressReporter extends Lambda implements Function2 {
    public final Function2<Integer, String, Unit> onProgress;

    public ProgressReporter(RestoreProgressHandler restoreProgressHandler) {
        super(2);
        this.onProgress = restoreProgressHandler;
    }

    @Override
    public final Object invoke(Object obj, Object message) {
        int intValue = ((Number) obj).intValue();
        String str = (String) message;
        // A null message is rejected with an exception here, so the handler only ever receives a
        // non-null string.
        Intrinsics.checkNotNullParameter(str, "progressMessage");
        this.onProgress.invoke(Integer.valueOf(intValue), str);
        return Unit.INSTANCE;
    }
}
