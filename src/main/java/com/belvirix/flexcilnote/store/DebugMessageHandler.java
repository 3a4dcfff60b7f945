/*
 * Turns a two-argument callback of an integer code and a debug message into a ToastErrorRunnable,
 * handed to the store activity's runOnUiThread so the error shows on the main thread whichever
 * thread invokes the callback.
 */
package com.belvirix.flexcilnote.store;

import app.store.callback.ToastErrorRunnable;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DebugMessageHandler extends Lambda implements Function2 {
    public final BelvirixStoreActivity activity;

    public DebugMessageHandler(BelvirixStoreActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int code = ((Number) p1).intValue();
        String message = (String) p2;
        // A null message throws here, before anything reaches the UI thread.
        Intrinsics.checkNotNullParameter(message, "debugMessage");
        BelvirixStoreActivity belvirixStoreActivity = this.activity;
        belvirixStoreActivity.runOnUiThread(new ToastErrorRunnable(message, code, belvirixStoreActivity));
        return Unit.INSTANCE;
    }
}
