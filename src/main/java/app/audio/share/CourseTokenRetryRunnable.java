/*
 * Runnable with two modes for the course list: mode 0 shows a long token-update-failure toast and
 * then calls the listener's onDismiss, while any other mode calls onConfirm.
 */
package app.audio.share;

import android.widget.Toast;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import com.belvirix.flexcilnote.dmc.R;

public final class CourseTokenRetryRunnable implements Runnable {

    public final int mode;
    public final DMCCourseListLayout layout;

    public CourseTokenRetryRunnable(DMCCourseListLayout dMCCourseListLayout, int mode) {
        this.mode = mode;
        this.layout = dMCCourseListLayout;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        DMCCourseListLayout dMCCourseListLayout = this.layout;
        switch (mode) {
            case 0:
                Toast.makeText(dMCCourseListLayout.getContext(), R.string.dmc_error_update_token_failed, Toast.LENGTH_LONG).show();
                // Both branches skip the listener call when none is set, so in mode 0 the toast
                // may appear on its own.
                ItemActionCallback itemActionCallback = dMCCourseListLayout.listener;
                if (itemActionCallback != null) {
                    itemActionCallback.onDismiss();
                    return;
                }
                return;
            default:
                ItemActionCallback itemActionCallback2 = dMCCourseListLayout.listener;
                if (itemActionCallback2 != null) {
                    itemActionCallback2.onConfirm();
                    return;
                }
                return;
        }
    }
}
