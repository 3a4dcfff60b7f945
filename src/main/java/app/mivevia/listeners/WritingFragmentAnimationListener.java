/*
 * Forwards the end of a writing fragment's show or hide animation to the fragment, passing the
 * show flag fixed at construction. Android calls onAnimationEnd after onAnimationCancel too, so a
 * cancelled animation still reaches the fragment. The start, repeat and cancel callbacks do
 * nothing themselves, and a missing fragment is skipped.
 */
package app.mivevia.listeners;

import android.animation.Animator;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

public final class WritingFragmentAnimationListener implements Animator.AnimatorListener {
    public final MiveViaActivity activity;
    public final boolean show;

    public WritingFragmentAnimationListener(MiveViaActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        WritingFragment writingFragment = this.activity.writingFragment;
        if (writingFragment != null) {
            writingFragment.onShowAnimationEnd(this.show);
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {}

    @Override
    public final void onAnimationCancel(Animator animation) {}

    @Override
    public final void onAnimationStart(Animator animation) {}
}
