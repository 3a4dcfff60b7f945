/*
 * Reports the stages of a restore. An unzip failure sends a localized message down the error
 * chain, the halfway point sends 50 with the caller's message, and completion sends 100 with a
 * localized message. Through ProgressReporter and RestoreProgressHandler, the 100 report ends in
 * the finish callback rather than the progress callback.
 */
package app.store.register;

import kotlin.jvm.internal.Intrinsics;
import com.belvirix.flexcilnote.dmc.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class RestoreProgressReporter {
    public final Function1<String, Unit> onError;
    public final RestoreImporter registrationContext;
    public final Function2<Integer, String, Unit> onProgress;

    public RestoreProgressReporter(RestoreErrorForwarder restoreErrorForwarder, RestoreImporter restoreImporter, ProgressReporter progressReporter) {
        this.onError = restoreErrorForwarder;
        this.registrationContext = restoreImporter;
        this.onProgress = progressReporter;
    }

    public final void reportUnzipFailure() {
        String string = this.registrationContext.context.getString(R.string.msg_failed_restore_to_unzip);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        this.onError.invoke(string);
    }

    public final void reportProgressHalf(String str) {
        // 50 is not 100, so RestoreProgressHandler forwards this message to the progress callback.
        this.onProgress.invoke(50, str);
    }

    public final void reportRestoreComplete() {
        String string = this.registrationContext.context.getString(R.string.msg_restore_complete);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        // The finish callback reached downstream takes no arguments, so this text is not passed on
        // along that path.
        this.onProgress.invoke(100, string);
    }
}
