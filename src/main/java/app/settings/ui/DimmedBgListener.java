/*
 * Fades the id_dimmed_bg overlay of a settings compact container over 200 ms. showDimmedBackground
 * sets the overlay's alpha to 0, makes it visible and animates it up to 1. hideDimmedBackground
 * animates it down to 0 and passes the view to a DelayedHideRunnable when the fade ends. The
 * overlay is looked up on each call, and a call does nothing when it is missing.
 * SettingCompactBackupListener installs this controller on the inner slide-up layout of the backup
 * selector.
 */
package app.settings.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

import app.backup.DelayedHideRunnable;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SettingCompactContainer;

public final class DimmedBgListener implements DimmedBackgroundController {

    /**
     * Container whose id_dimmed_bg child is found again on every call; it is set once in the
     * constructor.
     */
    public final SettingCompactContainer container;

    public DimmedBgListener(SettingCompactContainer settingCompactContainer) {
        this.container = settingCompactContainer;
    }

    @Override
    public final void hideDimmedBackground() {
        View view;
        // With no matching child, view stays null and no animation starts.
        View findViewById = this.container.findViewById(R.id.id_dimmed_bg);
        if (findViewById instanceof View) {
            view = findViewById;
        } else {
            view = null;
        }
        if (view != null) {
            ViewPropertyAnimator animate = view.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(0.0f);
                if (alpha != null) {
                    ViewPropertyAnimator duration = alpha.setDuration(200);
                    if (duration != null) {
                        // The runnable is attached as an end action, so it runs only after the
                        // fade to 0 completes; 3 is forwarded unchanged.
                        ViewPropertyAnimator withEndAction = duration.withEndAction(new DelayedHideRunnable(3, view));
                        if (withEndAction != null) {
                            ViewPropertyAnimator finalAnimator = android.support.v4.media.session.b_2.o(withEndAction);
                            if (finalAnimator != null) {
                                finalAnimator.start();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * These slide-up callbacks are empty because dimming follows only the explicit show and hide
     * calls.
     */
    @Override
    public final void onSlideUpClosed() {
    }

    @Override
    public final void onSlideUpOpened() {
    }

    @Override
    public final void onSlideUpResumed() {
    }

    @Override
    public final void showDimmedBackground() {
        View view;
        View findViewById = this.container.findViewById(R.id.id_dimmed_bg);
        if (findViewById instanceof View) {
            view = findViewById;
        } else {
            view = null;
        }
        if (view != null) {
            // Starting from alpha 0 guarantees a full fade-in even when a previous hide was
            // interrupted partway.
            view.setAlpha(0.0f);
        }
        if (view != null) {
            // Visibility is set after the alpha reset, so the overlay is already transparent when
            // it is first drawn.
            view.setVisibility(View.VISIBLE);
        }
        if (view != null) {
            ViewPropertyAnimator animate = view.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(1.0f);
                if (alpha != null) {
                    ViewPropertyAnimator duration = alpha.setDuration(200);
                    if (duration != null) {
                        ViewPropertyAnimator finalAnimator = android.support.v4.media.session.b_2.o(duration);
                        if (finalAnimator != null) {
                            finalAnimator.start();
                        }
                    }
                }
            }
        }
    }
}
