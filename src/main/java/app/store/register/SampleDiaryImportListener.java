/*
 * Connects a sample diary import to three callbacks. Page progress becomes a localized
 * sample-creation text with a percentage for the progress callback, onFinish calls the complete
 * callback, and status updates are ignored. isCancelled returns false, so the import is never
 * stopped from here.
 */
package app.store.register;

import app.document.DocumentManager;
import com.belvirix.flexcilnote.dmc.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SampleDiaryImportListener implements DocumentManager.ImportListener {
    public final Function0<Unit> onComplete;
    public final Function1<String, Unit> onError;
    public final Function1<String, Unit> onProgress;
    public final RestoreImporter registrationContext;

    public SampleDiaryImportListener(RestoreImporter restoreImporter, ProgressCallback progressCallback, CompleteCallback completeCallback, ErrorCallback errorCallback) {
        this.registrationContext = restoreImporter;
        this.onProgress = progressCallback;
        this.onComplete = completeCallback;
        this.onError = errorCallback;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final void onFinish() {
        this.onComplete.invoke();
    }

    @Override
    public final void onPageProgress(int current, int total) {
        float percent;
        // Zero total pages is treated as 100 percent; otherwise 7 of 20 pages gives 35.0, and the
        // text ends in " 35%".
        if (total == 0) {
            percent = 100.0f;
        } else {
            percent = ((float) current) * 100.0f;
            percent /= (float) total;
        }
        Function1<String, Unit> function1 = this.onProgress;
        StringBuilder builder = new StringBuilder();
        builder.append(this.registrationContext.context.getString(R.string.progressing_msg_create_sample));
        builder.append(' ');
        builder.append((int) percent);
        builder.append('%');
        function1.invoke(builder.toString());
    }

    @Override
    public final void onStart() {
        this.onError.invoke("Error occurred while kitty planner sample importing.");
    }

    /**
     * Status updates produce no callback at all.
     */
    @Override
    public final void onStatus(String str) {
    }
}
