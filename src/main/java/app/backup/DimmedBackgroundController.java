/*
 * Activity-bound listener that plays three roles. As an edit callback it hides the activity's
 * progress on cancel, confirm or reset. As a page-navigation listener it posts FeedbackTask or
 * ResetFlagTask to the decor view on previous and next. As a dimmed-background controller it fades
 * the view with id id_dimmed_bg in or out over 200 ms. Slide-up events are ignored, and a missing
 * dimmed view just skips the animation.
 */
package app.backup;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

import app.popup.EditCallback;
import app.settings.ui.PageNavigationListener;

public final class DimmedBackgroundController implements EditCallback, PageNavigationListener, app.settings.ui.DimmedBackgroundController {
    public final MainActivity activity;

    public DimmedBackgroundController(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        this.activity.hideProgress();
    }

    @Override
    public void onConfirm() {
        this.activity.hideProgress();
    }

    @Override
    public void onReset() {
        this.activity.hideProgress();
    }

    /**
     * Slide-up open, close and resume leave both the progress state and the dim untouched.
     */
    @Override
    public void onSlideUpOpened() {
    }

    @Override
    public void onSlideUpClosed() {
    }

    @Override
    public void onSlideUpResumed() {
    }

    /**
     * Posting to the decor view queues the work on the main thread, so it runs after the current
     * navigation event has finished being dispatched.
     */
    @Override
    public void onPrevious() {
        MainActivity activity = this.activity;
        activity.getWindow().getDecorView().post((Runnable) (new FeedbackTask(activity, 2)));
    }

    @Override
    public void onNext() {
        this.activity.getWindow().getDecorView().post((Runnable) (new ResetFlagTask(0)));
    }

    @Override
    public void showDimmedBackground() {
        // On a layout without id_dimmed_bg the lookup yields null, and every step below becomes a
        // no-op rather than a crash.
        View found = this.activity.findViewById(R.id.id_dimmed_bg);
        View view = found instanceof View ? (View) found : null;
        if (view != null) {
            // The alpha is set to 0 before the view is made visible, which keeps it from showing
            // at full opacity before the fade begins.
            view.setAlpha(0.0F);
        }

        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        // fade the dimmed background in
        if (view != null) {
            ViewPropertyAnimator animator = view.animate();
            if (animator != null) {
                ViewPropertyAnimator fadeIn = animator.alpha(1.0F);
                if (fadeIn != null) {
                    ViewPropertyAnimator timed = fadeIn.setDuration(200L);
                    if (timed != null) {
                        ViewPropertyAnimator prepared = android.support.v4.media.session.b_2.o(timed);
                        if (prepared != null) {
                            prepared.start();
                        }
                    }
                }
            }
        }

    }

    /**
     * There is no alpha reset before fading out, so the fade starts from whatever alpha the view
     * currently has.
     */
    @Override
    public void hideDimmedBackground() {
        View found = this.activity.findViewById(R.id.id_dimmed_bg);
        View view = found instanceof View ? (View) found : null;
        // fade the dimmed background out, then hide it
        if (view != null) {
            ViewPropertyAnimator animator = view.animate();
            if (animator != null) {
                ViewPropertyAnimator fadeOut = animator.alpha(0.0F);
                if (fadeOut != null) {
                    ViewPropertyAnimator timed = fadeOut.setDuration(200L);
                    if (timed != null) {
                        // The end action runs only after the 200 ms fade completes, so whatever
                        // DelayedHideRunnable does with the view happens once it is fully
                        // transparent.
                        ViewPropertyAnimator withEnd = timed.withEndAction((Runnable) (new DelayedHideRunnable(1, view)));
                        if (withEnd != null) {
                            ViewPropertyAnimator prepared = android.support.v4.media.session.b_2.o(withEnd);
                            if (prepared != null) {
                                prepared.start();
                            }
                        }
                    }
                }
            }
        }

    }
}
