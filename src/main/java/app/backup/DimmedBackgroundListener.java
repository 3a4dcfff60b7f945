/*
 * Fades the activity's id_dimmed_bg view in and out when a slide-up panel calls the
 * DimmedBackgroundController methods. Show sets the view's alpha to 0, makes it visible and
 * animates it to full opacity over 200 ms. Hide animates it to 0 over 200 ms and then runs a
 * SafeHideRunnable, built with mode 1 and the view, as the end action. Both methods return quietly
 * when the view, or any step of the animator chain, is null. The three slide-up callbacks do
 * nothing.
 */
package app.backup;

import android.support.v4.media.session.b_2;
import android.view.View;
import android.view.ViewPropertyAnimator;

import app.settings.ui.DimmedBackgroundController;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

public final class DimmedBackgroundListener implements DimmedBackgroundController {
    /**
     * The activity whose view tree is searched on each call. The dimmed view is looked up fresh
     * each time, not cached.
     */
    public final MainActivity activity;

    public DimmedBackgroundListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showDimmedBackground() {
        View dimBackground;

        dimBackground = activity.findViewById(R.id.id_dimmed_bg);
        View dimView = dimBackground instanceof View ?
                (View) dimBackground : null;

        if (dimView != null) {
            // Resetting to 0 before the view becomes visible means the fade always covers the full
            // 0 to 1 range, even if an earlier fade stopped partway.
            dimView.setAlpha(0.0F);
        }

        if (dimView != null) {
            dimView.setVisibility(View.VISIBLE);
        }

        if (dimView != null) {
            ViewPropertyAnimator dimAnimator = dimView.animate();
            ViewPropertyAnimator alpha;
            ViewPropertyAnimator duration;
            ViewPropertyAnimator start;

            if (dimAnimator != null) {
                alpha = dimAnimator.alpha(1.0F);
            } else {
                alpha = null;
            }

            if (alpha != null) {
                duration = alpha.setDuration(200L);
            } else {
                duration = null;
            }

            if (duration != null) {
                start = b_2.o(duration);
            } else {
                start = null;
            }

            if (start != null) {
                start.start();
                return;
            }

            return;
        }
    }

    @Override
    public void hideDimmedBackground() {
        View dimBackground;

        dimBackground = activity.findViewById(R.id.id_dimmed_bg);
        View dimView = dimBackground instanceof View ?
                (View) dimBackground : null;

        if (dimView == null) {
            return;
        }

        ViewPropertyAnimator dimAnimator = dimView.animate();
        ViewPropertyAnimator alpha = dimAnimator != null ? dimAnimator.alpha(0.0F) :
                null;
        ViewPropertyAnimator duration = alpha != null ? alpha.setDuration(200L) : null;

        ViewPropertyAnimator start;

        if (duration != null) {
            // The end action runs only after the 200 ms fade finishes, so the view stays on screen
            // while it fades out.
            Runnable hideEndAction = new SafeHideRunnable(1, dimView);
            ViewPropertyAnimator end = duration.withEndAction(hideEndAction);

            if (end != null) {
                start = b_2.o(end);
            } else {
                start = null;
            }

            if (start != null) {
                start.start();
            }
        }
    }

    @Override
    public void onSlideUpOpened() { }

    @Override
    public void onSlideUpResumed() { }

    @Override
    public void onSlideUpClosed() { }
}
