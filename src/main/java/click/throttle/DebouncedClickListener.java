/*
 * Runs a view's click action at most once per second, timing clicks with
 * SystemClock.elapsedRealtime, which is unaffected by wall-clock changes.
 */
package click.throttle;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class DebouncedClickListener implements View.OnClickListener {

    /**
     * Starts at 0, so the first click passes once the device has been up for at least 1000 ms.
     */
    public long lastClickTime;
    public final int debounceMillis;
    public final Function1<View, Unit> action;

    public DebouncedClickListener(ViewClickLambda action) {
        this.debounceMillis = 1000;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        long jElapsedRealtime = SystemClock.elapsedRealtime();
        // Clicks inside the window are dropped and do not restart it; only accepted clicks move
        // lastClickTime.
        if (jElapsedRealtime - this.lastClickTime >= this.debounceMillis) {
            // A null view still restarts the window even though the action is skipped.
            this.lastClickTime = SystemClock.elapsedRealtime();
            if (view != null) {
                this.action.invoke(view);
            }
        }
    }
}
