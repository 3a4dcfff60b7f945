/*
 * Handles a dialog click, whichever button was pressed. It sends a back press to the activity's
 * slide-up container when the container is visible; otherwise the click does nothing.
 */
package app.backup;

import android.content.DialogInterface;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.ui.slideup.SlideUpContainerLayout;

public final class SlideUpDismissListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public SlideUpDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i = MainActivity.NONE;

        MainActivity activity = this.activity;

        Intrinsics.checkNotNullParameter(activity, "this$0");

        // The visibility check stops a hidden container from handling a back press.
        if (activity.slideUpContainer != null && activity.slideUpContainer.getVisibility() == View.VISIBLE) {
            SlideUpContainerLayout layout = activity.slideUpContainer;

            if (layout != null) {
                layout.handleBackPress();
            }
        }
    }
}
