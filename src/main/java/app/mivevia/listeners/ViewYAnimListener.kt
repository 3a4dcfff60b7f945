/*
 * Moves the given view vertically by setting its y to each animated Float; it does nothing when
 * the view is null.
 */
package app.mivevia.listeners

import android.animation.ValueAnimator
import android.widget.FrameLayout

class ViewYAnimListener(private val view: FrameLayout?) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.getAnimatedValue() as Float
        view?.y = value
    }
}
