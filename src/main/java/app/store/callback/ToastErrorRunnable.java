/*
 * When run, shows a long toast with the error code on the store activity. The debug message is
 * only null-checked and never displayed.
 */
package app.store.callback;

import kotlin.jvm.internal.Intrinsics;

import android.widget.Toast;

import com.belvirix.flexcilnote.store.BelvirixStoreActivity;

public final class ToastErrorRunnable implements Runnable {

    public final String debugMessage;
    public final int errorCode;
    public final BelvirixStoreActivity activity;

    public ToastErrorRunnable(String debugMessage, int errorCode, BelvirixStoreActivity activity) {
        this.debugMessage = debugMessage;
        this.errorCode = errorCode;
        this.activity = activity;
    }

    public final void run() {
        // These checks throw if the message or the activity is null, before any toast is built.
        Intrinsics.checkNotNullParameter(this.debugMessage, "$debugMessage");
        BelvirixStoreActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Toast.makeText(activity, "QSD_ERROR: " + this.errorCode, Toast.LENGTH_LONG).show();
    }
}
