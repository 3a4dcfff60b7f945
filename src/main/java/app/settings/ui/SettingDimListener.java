/*
 * Fades the SettingLayout's dimmed background view, found by id on each call, in and out over 200
 * ms each way. Showing resets alpha to 0, makes the view visible and animates to 1. Hiding
 * animates to 0 and hands the view to a HideViewRunnable as the end action. Both do nothing when
 * the view is not in the layout.
 */
package app.settings.ui;

import android.view.View;
import android.view.ViewPropertyAnimator;

import app.backup.HideViewRunnable;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.SettingLayout;

public final class SettingDimListener implements DimmedBackgroundController {
    public final SettingLayout settingLayout;

    public SettingDimListener(SettingLayout settingLayout) {
        this.settingLayout = settingLayout;
    }

    @Override
    public final void hideDimmedBackground() {
        // The view is looked up on every call rather than stored, so it reflects the layout's
        // current children.
        View dimmedBg = settingLayout.findViewById(R.id.id_dimmed_bg);
        if (!(dimmedBg instanceof View)) {
            dimmedBg = null;
        }
        if (dimmedBg != null) {
            ViewPropertyAnimator animate = dimmedBg.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(0.0f);
                if (alpha != null) {
                    ViewPropertyAnimator duration = alpha.setDuration(200L);
                    if (duration != null) {
                        // HideViewRunnable is given as the end action, so it runs only after the
                        // 200 ms fade to 0 finishes.
                        ViewPropertyAnimator withEndAction = duration.withEndAction(new HideViewRunnable(4, dimmedBg));
                        if (withEndAction != null) {
                            ViewPropertyAnimator animator = android.support.v4.media.session.b_2.o(withEndAction);
                            if (animator != null) {
                                animator.start();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onSlideUpOpened() {
    }

    @Override
    public final void onSlideUpClosed() {
    }

    @Override
    public final void onSlideUpResumed() {
    }

    @Override
    public final void showDimmedBackground() {
        View dimmedBg = settingLayout.findViewById(R.id.id_dimmed_bg);
        if (!(dimmedBg instanceof View)) {
            dimmedBg = null;
        }
        if (dimmedBg != null) {
            // Alpha is forced to 0 before the view is made visible, so the fade starts from
            // transparent even if an earlier animation left it at another alpha.
            dimmedBg.setAlpha(0.0f);
        }
        if (dimmedBg != null) {
            dimmedBg.setVisibility(View.VISIBLE);
        }
        if (dimmedBg != null) {
            ViewPropertyAnimator animate = dimmedBg.animate();
            if (animate != null) {
                // Animates up to full opacity with no end action.
                ViewPropertyAnimator alpha = animate.alpha(1.0f);
                if (alpha != null) {
                    ViewPropertyAnimator duration = alpha.setDuration(200L);
                    if (duration != null) {
                        ViewPropertyAnimator animator = android.support.v4.media.session.b_2.o(duration);
                        if (animator != null) {
                            animator.start();
                        }
                    }
                }
            }
        }
    }
}
