/*
 * Passes each animated float, minus the fixed construction offset, to the activity's writing
 * fragment as its content offset; frames are dropped while no fragment exists.
 */
package app.mivevia.listeners

import android.animation.ValueAnimator
import com.belvirix.flexcilnote.activities.MiveViaActivity

class ContentOffsetListener(private val activity: MiveViaActivity, private val offset: Float) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.getAnimatedValue() as Float
        val writingFragment = activity.writingFragment
        writingFragment?.updateContentOffset(value - offset)
    }
}
