/*
 * Fades a settings layout's dimmed view in and out as a slide-up panel shows or hides, while the
 * opened, closed and resumed callbacks do nothing. Showing resets alpha to zero, makes the view
 * visible, then animates it to full opacity over 300 ms. Hiding animates it to transparent over
 * 250 ms with an end action bound to the layout, and it asks the layout to hide at once rather
 * than after the fade.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.support.v4.media.session.b_2;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.activity.TaskRunnable;

import app.settings.ui.DimmedBackgroundController;

public final class FadeAnimationCallback implements DimmedBackgroundController {
    public final SettingLayout layout;

    public FadeAnimationCallback(SettingLayout settingLayout) {
        this.layout = settingLayout;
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
        // Alpha is reset before the view becomes visible, so the view starts transparent and does
        // not flash at its previous opacity.
        View v = this.layout.dimmedView;
        if (v != null) {
            v.setAlpha(0.0f);
        }
        View v2 = this.layout.dimmedView;
        if (v2 != null) {
            v2.setVisibility(View.VISIBLE);
        }
        // Each step reads dimmedView again and skips on null, so a missing view turns the whole
        // method into a no-op.
        View v3 = this.layout.dimmedView;
        if (v3 != null) {
            ViewPropertyAnimator animate = v3.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(1.0f);
                if (alpha != null) {
                    int i = SlideUpContainerLayout.DEFAULT_VALUE;
                    ViewPropertyAnimator duration = alpha.setDuration(300L);
                    if (duration != null) {
                        ViewPropertyAnimator listener = b_2.o(duration);
                        if (listener != null) {
                            listener.start();
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void hideDimmedBackground() {
        ViewPropertyAnimator listener;
        View v = this.layout.dimmedView;
        if (v != null) {
            ViewPropertyAnimator animate = v.animate();
            if (animate != null) {
                ViewPropertyAnimator alpha = animate.alpha(0.0f);
                if (alpha != null) {
                    int i = SlideUpContainerLayout.DEFAULT_VALUE;
                    ViewPropertyAnimator duration = alpha.setDuration(250L);
                    if (duration != null) {
                        ViewPropertyAnimator withEndAction = duration.withEndAction(new TaskRunnable(15, this.layout));
                        if (withEndAction != null && (listener = b_2.o(withEndAction)) != null) {
                            listener.start();
                        }
                    }
                }
            }
        }
        // This call sits outside every null check, so the layout is hidden even when there is no
        // dimmed view or no animator.
        this.layout.hideLayout();
    }
}
