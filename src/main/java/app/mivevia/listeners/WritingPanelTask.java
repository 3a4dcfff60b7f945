/*
 * Runnable that runs one of five activity actions, chosen by kind. Kind 0 focuses the side
 * container's search field, 1 stops the recording service, 2 and 3 hide the dimmed background, and
 * any other value refreshes the writing fragment's panels. An action whose view or fragment is
 * null is skipped, so the task can be posted before those views exist.
 */
package app.mivevia.listeners;

import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout;

import kotlin.jvm.internal.Intrinsics;

public final class WritingPanelTask implements Runnable {

    /**
     * Negative values and values above 3 all reach the panel refresh.
     */
    public final int kind;
    public final MiveViaActivity activity;

    public WritingPanelTask(MiveViaActivity miveViaActivity, int kind) {
        this.kind = kind;
        this.activity = miveViaActivity;
    }

    @Override
    public final void run() {
        switch (this.kind) {

            case 0:
                int requestCode = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                SideContainerLayout sideContainerLayout = this.activity.sideContainer;
                if (sideContainerLayout != null) {
                    // Skipped when the side container has not been created.
                    sideContainerLayout.focusSearchField();
                    break;
                } else {
                    break;
                }

            case 1:
                int requestCode2 = MiveViaActivity.navRequestCode;
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                // Called with no null check other than the one on the activity.
                this.activity.stopRecordingService();
                break;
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

            case 3:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                View dimmedBackground2 = this.activity.dimmedBackground;
                if (dimmedBackground2 != null) {
                    // Same effect as case 2.
                    dimmedBackground2.setVisibility(View.GONE);
                    break;
                } else {
                    break;
                }


            default:
                Intrinsics.checkNotNullParameter(this.activity, "this$0");
                MiveViaActivity miveViaActivity = this.activity;
                WritingFragment writingFragment = miveViaActivity.writingFragment;
                if (writingFragment != null) {
                    // Same null guard as the other branches: with no fragment there is no refresh.
                    writingFragment.refreshPanels();
                    break;
                } else {
                    break;
                }

        }
    }
}
