/*
 * Runnable that, for kind 0, closes the writing fragment's popup menus and, for any other kind,
 * hides the dimmed background as GONE. A null fragment or background makes the run a no-op, so the
 * task can be posted before those views exist.
 */
package app.mivevia.listeners;

import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import kotlin.jvm.internal.Intrinsics;

public final class WritingHideTask implements Runnable {

    /**
     * Only 0 is told apart; every other value, negative ones included, takes the default branch.
     */
    public final int kind;
    public final MiveViaActivity activity;

    public WritingHideTask(MiveViaActivity miveViaActivity, int kind) {
        this.kind = kind;
        this.activity = miveViaActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {

            case 0:
                int requestCode = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MiveViaActivity miveViaActivity = this.activity;
                WritingFragment writingFragment = miveViaActivity.writingFragment;
                if (writingFragment != null) {
                    writingFragment.closePopupMenus();
                    break;
                } else {
                    break;
                }

            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View dimmedBackground = this.activity.dimmedBackground;
                if (dimmedBackground != null) {
                    // GONE also removes the background from layout, not only from view.
                    dimmedBackground.setVisibility(View.GONE);
                    break;
                } else {
                    break;
                }

        }

    }

}
