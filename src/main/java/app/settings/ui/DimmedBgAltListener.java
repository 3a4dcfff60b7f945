/*
 * Fades a dimming overlay in the settings compact container in and out over 200 ms. The overlay is
 * the view with id id_dimmed_bg. showDimmedBackground makes the overlay transparent, makes it
 * visible and raises alpha to 1. hideDimmedBackground lowers alpha to 0 and leaves the view to a
 * HideViewRunnable once the fade ends. Each call looks the view up again, and each call does
 * nothing when the container has no such view. The slide-up status callbacks carry no work.
 */
package app.settings.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

import app.backup.HideViewRunnable;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SettingCompactContainer;

public final class DimmedBgAltListener implements DimmedBackgroundController {

    /**
     * Container searched for the overlay on every show and hide call; it is fixed at construction.
     */
    public final SettingCompactContainer container;

    public DimmedBgAltListener(SettingCompactContainer settingCompactContainer) {
        this.container = settingCompactContainer;
    }

    @Override
    public final void hideDimmedBackground() {
        View view;
        // A null lookup result makes the rest of the method a no-op, so calling hide or show
        // before the overlay exists is harmless.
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
                        // The runnable runs only when the fade to alpha 0 has finished, so the
                        // overlay stays on screen for the full 200 ms before it is handed over;
                        // the argument 3 is passed as given.
                        ViewPropertyAnimator withEndAction = duration.withEndAction(new HideViewRunnable(3, view));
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
     * The slide-up lifecycle callbacks are required by DimmedBackgroundController, but here the
     * overlay reacts only to the show and hide calls.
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
            // Alpha is reset to 0 before the view becomes visible, so each fade-in starts from
            // transparent even if an earlier fade was cut short, and the overlay never appears at
            // a stale opacity.
            view.setAlpha(0.0f);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        if (view != null) {
            ViewPropertyAnimator animate = view.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(1.0f);
                if (alpha != null) {
                    // Uses the same 200 ms as the hide fade, so showing and hiding take equal
                    // time.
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
