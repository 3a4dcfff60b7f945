/*
 * Runnable posted from page progress events that shows the loaded share as a percentage, formatted
 * with the loadingAnnotationFormat text and passed to showProgressText with a null second
 * argument.
 */
package app.backup;

import java.util.Arrays;

import app.constants.AppResources;

import com.belvirix.flexcilnote.MainActivity;

public final class ProgressPercentRunnable implements Runnable {
    public final int total;
    public final int progress;
    public final MainActivity activity;

    public ProgressPercentRunnable(int total, int progress, MainActivity mainActivity) {
        this.total = total;
        this.progress = progress;
        this.activity = mainActivity;
    }

    @Override
    public final void run() {
        MainActivity mainActivity = this.activity;
        int i = this.total;
        float f = 100.0f;
        // A zero total shows 100 instead of dividing by zero. Otherwise progress 3 of a total of
        // 12 gives 25.0, and 1 of 3 gives 33.33…, with the format string deciding how many digits
        // appear.
        if (i != 0) {
            f = (this.progress * 100.0f) / i;
        }
        mainActivity.showProgressText(String.format(AppResources.loadingAnnotationFormat, Arrays.copyOf(new Object[]{Float.valueOf(f)}, 1)), null);
    }
}
