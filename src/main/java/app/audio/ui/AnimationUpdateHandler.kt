/*
 * Resizes a view on each animation frame, with kind choosing which: kind 0 sets the width of an
 * AudioPlayController and kind 1 sets the height of a ColorPickerLayout's pager. The target must
 * be of the type its kind expects, or the cast throws.
 */
package app.audio.ui

import android.animation.ValueAnimator
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController
import com.belvirix.flexcilnote.ui.ballonpopup.colorpicker.ColorPickerLayout

public final class AnimationUpdateHandler(public final val kind: Int, public final val target : Any?) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (this.kind) {
            0 -> {
                val view = target as AudioPlayController
                // The animated value must be an Int, as produced by ValueAnimator.ofInt; any other
                // value type makes this cast throw.
                val intValue = animator.getAnimatedValue() as Int
                val layoutParams = view.getLayoutParams()
                layoutParams.width = intValue
                // Assigning the params back is what triggers the relayout, because changing the
                // width in place alone does not.
                view.setLayoutParams(layoutParams)
            }
            1 -> {
                val layout = this.target as ColorPickerLayout
                val intValue2 = animator.getAnimatedValue() as Int
                val view2 = layout.pager
                // A null pager skips the resize without error.
                val layoutParams2 = view2?.layoutParams
                if (layoutParams2 != null) {
                    layoutParams2.height = intValue2
                }
                // requestLayout is needed because the params were changed in place rather than set
                // again.
                layout.pager?.requestLayout()
            }
            else -> {
                // The other kind merged here is Material's end-icon alpha animation, which the
                // Material library runs itself.
            }
        }
    }
}
