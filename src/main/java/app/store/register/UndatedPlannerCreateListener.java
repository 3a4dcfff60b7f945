/*
 * Feeds import progress to the undated-planner progress mapper as integer percentages. Page
 * updates map to current*100/total, the finish event maps to 100, and every status change maps to
 * 0. isCancelled is fixed at false.
 */
package app.store.register;

import app.document.DocumentManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class UndatedPlannerCreateListener implements DocumentManager.ImportListener {
    public final Function1<String, Unit> onError;
    public final Function1<Integer, Unit> onProgress;

    public UndatedPlannerCreateListener(UndatedPlannerProgressMapper undatedPlannerProgressMapper, RestoreErrorRelay2 restoreErrorRelay2) {
        this.onProgress = undatedPlannerProgressMapper;
        this.onError = restoreErrorRelay2;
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
        // Total 0 yields 100 to avoid dividing by zero; 1 of 3 pages yields 33.33..., reported as
        // 33 because the cast drops the fraction.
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
