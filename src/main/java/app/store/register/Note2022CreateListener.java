/*
 * Converts import callbacks into whole-number percentages for the 2022 planner progress mapper.
 * Each page update sends current*100/total, completion sends 100, and any status message sends 0.
 * The listener never requests cancellation.
 */
package app.store.register;

import app.document.DocumentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Note2022CreateListener implements DocumentManager.ImportListener {
    public final Function1<String, Unit> onError;
    public final Function1<Integer, Unit> onProgress;

    public Note2022CreateListener(Planner2022ProgressMapper planner2022ProgressMapper, RestoreFailureForwarder restoreFailureForwarder) {
        this.onProgress = planner2022ProgressMapper;
        this.onError = restoreFailureForwarder;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final void onFinish() {
        this.onProgress.invoke(100);
    }

    @Override
    public final void onPageProgress(int current, int total) {
        float percent;
        // With total 0 the result is 100 rather than a division by zero; 5 of 12 pages gives
        // 41.66..., sent as 41 after truncation.
        if (total == 0) {
            percent = 100.0f;
        } else {
            percent = ((float) current) * 100.0f;
            percent /= (float) total;
        }
        this.onProgress.invoke(Integer.valueOf((int) percent));
    }

    @Override
    public final void onStart() {
        this.onError.invoke("Error occurred while 2022 note creating.");
    }

    @Override
    public final void onStatus(String str) {
        this.onProgress.invoke(0);
    }
}
