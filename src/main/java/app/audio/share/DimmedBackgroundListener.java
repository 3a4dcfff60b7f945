/*
 * Fades in and fades out the dimmed backdrop behind a slide-up file selector on the course list.
 * Showing makes the id_dimmed_bg view visible and fades it to opaque over 200 ms. Hiding fades it
 * to transparent over 200 ms, with an end action attached to the view. After starting the
 * fade-out, hiding checks whether the selector holds any selected keys; if it does, it posts a
 * CourseTokenRetryRunnable onto the course list layout. The three slide-up lifecycle callbacks are
 * empty.
 */
package app.audio.share;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.slideup.FileItemSelectorLayout;

import app.backup.HideViewRunnable;
import app.settings.ui.DimmedBackgroundController;

public final class DimmedBackgroundListener implements DimmedBackgroundController {
    public final DMCCourseListLayout courseListLayout;
    public final FileItemSelectorLayout fileItemSelector;

    public DimmedBackgroundListener(DMCCourseListLayout courseListLayout, FileItemSelectorLayout fileItemSelector) {
        this.courseListLayout = courseListLayout;
        this.fileItemSelector = fileItemSelector;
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
        View dimmedBgView = courseListLayout.findViewById(R.id.id_dimmed_bg);
        View dimmedView = dimmedBgView instanceof View ? dimmedBgView : null;
        if (dimmedView != null) {
            // Alpha is set to 0 before the view becomes visible, so it appears fully transparent
            // and the fade always runs from 0 to 1, whatever alpha it was left at.
            dimmedView.setAlpha(0.0f);
        }
        if (dimmedView != null) {
            dimmedView.setVisibility(View.VISIBLE);
        }
        // Each step is guarded, so a layout without id_dimmed_bg simply skips the animation.
        if (dimmedView != null) {
            ViewPropertyAnimator animate = dimmedView.animate();
            if (animate != null) {
                ViewPropertyAnimator start = animate.alpha(1.0f).setDuration(200L);
                if (start != null) {
                    ViewPropertyAnimator animator = android.support.v4.media.session.b_2.o(start);
                    if (animator != null) {
                        animator.start();
                    }
                }
            }
        }
    }

    @Override
    public final void hideDimmedBackground() {
        View dimmedBgView = courseListLayout.findViewById(R.id.id_dimmed_bg);
        View dimmedView = dimmedBgView instanceof View ? dimmedBgView : null;
        if (dimmedView != null) {
            ViewPropertyAnimator animate = dimmedView.animate();
            if (animate != null) {
                ViewPropertyAnimator start = animate.alpha(0.0f).setDuration(200L);
                if (start != null) {
                    // The end action receives the view and runs only when the 200 ms fade-out
                    // finishes, so the view stays on screen while it fades.
                    ViewPropertyAnimator withEndAction = start.withEndAction(new HideViewRunnable(2, dimmedView));
                    if (withEndAction != null) {
                        ViewPropertyAnimator animator = android.support.v4.media.session.b_2.o(withEndAction);
                        if (animator != null) {
                            animator.start();
                        }
                    }
                }
            }
        }

        // The follow-up is posted only when the selector has an adapter whose selectedKeys is
        // non-null and non-empty, so closing with nothing selected posts nothing. Posting queues
        // the runnable on the layout's message queue, so it runs after this method returns, not
        // inside it.
        if (fileItemSelector.adapter != null && fileItemSelector.adapter.selectedKeys != null && !fileItemSelector.adapter.selectedKeys.isEmpty()) {
            DMCCourseListLayout courseListLayout = this.courseListLayout;
            courseListLayout.post(new CourseTokenRetryRunnable(courseListLayout, 1));
        }
    }
}
