/*
 * Adapts document import events into integer percentages for a progress mapper. Page progress
 * becomes current times 100 divided by total, onFinish sends 100, and onStatus resets to 0
 * whatever the status text. isCancelled always answers false, so the import is never asked to
 * stop.
 */
package app.store.register;

import app.document.DocumentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Note2021CreateListener implements DocumentManager.ImportListener {
    public final Function1<String, Unit> onError;
    public final Function1<Integer, Unit> onProgress;

    public Note2021CreateListener(Planner2021ProgressMapper planner2021ProgressMapper, RestoreErrorRelay restoreErrorRelay) {
        this.onProgress = planner2021ProgressMapper;
        this.onError = restoreErrorRelay;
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
        // A zero total counts as fully done instead of dividing by zero; otherwise 3 of 8 pages
        // gives 37.5, which the int cast truncates to 37.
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
        this.onError.invoke("Error occurred while 2021 note creating.");
    }

    @Override
    public final void onStatus(String str) {
        this.onProgress.invoke(0);
    }
}
