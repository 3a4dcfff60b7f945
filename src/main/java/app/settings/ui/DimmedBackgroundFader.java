package app.settings.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

import app.backup.DelayedHideRunnable;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;

/**
 * Fades a settings layout's dimmed backdrop in and out over 200 ms. The backdrop view is looked up
 * by id on every call. Show and hide are independent and each starts a fresh animation on that
 * view. The slide-up lifecycle hooks do no work in this class.
 */
public final class DimmedBackgroundFader implements DimmedBackgroundController {
    /**
     * The layout searched for the backdrop view. It is set once and never replaced.
     */
    public final SettingLayout layout;

    public DimmedBackgroundFader(SettingLayout layout) {
        this.layout = layout;
    }

    /**
     * Open, resume and close do nothing here; only the show and hide calls touch the backdrop.
     */
    @Override
    public void onSlideUpOpened() {
    }

    @Override
    public void onSlideUpResumed() {
    }

    @Override
    public void onSlideUpClosed() {
    }

    @Override
    public void showDimmedBackground() {
        // If the layout holds no view with this id, the method does nothing.
        View vDimmedBg = layout.findViewById(R.id.id_dimmed_bg);
        if (vDimmedBg != null) {
            // Alpha is zeroed before the view becomes visible, so the view first appears fully
            // transparent and then rises to opacity 1.
            vDimmedBg.setAlpha(0.0f);
        }
        if (vDimmedBg != null) {
            vDimmedBg.setVisibility(View.VISIBLE);
        }
        if (vDimmedBg != null) {
            ViewPropertyAnimator animate = vDimmedBg.animate();
            if (animate != null) {
                ViewPropertyAnimator viewPropertyAnimatorAlpha = animate.alpha(1.0f);
                if (viewPropertyAnimatorAlpha != null) {
                    ViewPropertyAnimator duration = viewPropertyAnimatorAlpha.setDuration(200L);
                    if (duration != null) {
                        // The animator passes through this helper before starting, and only a
                        // non-null result is started.
                        ViewPropertyAnimator interpolator = android.support.v4.media.session.b_2.o(duration);
                        if (interpolator != null) {
                            interpolator.start();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void hideDimmedBackground() {
        View vDimmedBg = layout.findViewById(R.id.id_dimmed_bg);
        if (vDimmedBg != null) {
            ViewPropertyAnimator animate = vDimmedBg.animate();
            if (animate != null) {
                ViewPropertyAnimator viewPropertyAnimatorAlpha = animate.alpha(0.0f);
                if (viewPropertyAnimatorAlpha != null) {
                    ViewPropertyAnimator duration = viewPropertyAnimatorAlpha.setDuration(200L);
                    if (duration != null) {
                        // The end action receives the backdrop view and runs only after the fade
                        // to alpha 0 has finished.
                        ViewPropertyAnimator withEndAction = duration.withEndAction(new DelayedHideRunnable(4, vDimmedBg));
                        if (withEndAction != null) {
                            ViewPropertyAnimator interpolator = android.support.v4.media.session.b_2.o(withEndAction);
                            if (interpolator != null) {
                                interpolator.start();
                            }
                        }
                    }
                }
            }
        }
    }
}
