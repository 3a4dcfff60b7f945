/*
 * Runnable that does one small UI update on the writing activity, picked by kind. Kind 0
 * recomputes the shared screen metrics from the activity, 1 asks the writing fragment to refresh
 * its page layout, and 2 or any other value hides the dimmed background. A branch whose fragment
 * or view is null does nothing, so the task can be posted before those views exist.
 */
package app.mivevia.listeners;

import android.view.View;

import app.constants.LayoutMetrics;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class WritingDismissTask implements Runnable {

    /**
     * Selects the branch in run(); negative values and values above 2 take the default branch,
     * which does the same as 2.
     */
    public final int kind;
    public final MiveViaActivity activity;

    public WritingDismissTask(MiveViaActivity miveViaActivity, int kind) {
        this.kind = kind;
        this.activity = miveViaActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {

            case 0:
                int requestCode = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Recomputes the values held in LayoutMetrics from this activity's current state.
                LayoutMetrics.updateScreenMetrics(this.activity);
                break;
            case 1:
                int requestCode2 = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                WritingFragment writingFragment = this.activity.writingFragment;
                if (writingFragment != null) {
                    // Skipped when no writing fragment is attached yet.
                    writingFragment.refreshPageLayout(true);
                    break;
                } else {
                    break;
                }

            case 2:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View dimmedBackground = this.activity.dimmedBackground;
                if (dimmedBackground != null) {
                    // Hidden as GONE, so the background also stops taking layout space.
                    dimmedBackground.setVisibility(View.GONE);
                    break;
                } else {
                    break;
                }

            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View dimmedBackground2 = this.activity.dimmedBackground;
                if (dimmedBackground2 != null) {
                    // Same effect as case 2.
                    dimmedBackground2.setVisibility(View.GONE);
                    break;
                } else {
                    break;
                }

        }

    }

}
