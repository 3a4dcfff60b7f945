/*
 * Draws a full-size colour fill that can blink by changing the view's alpha. A nested listener
 * drives the blink from a value animator and hides the view when the animation ends or is
 * cancelled.
 */
package com.belvirix.flexcilnote.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class BlinkView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    /**
     * All four channels at 1f give opaque white.
     */
    private var backgroundColor = Color.argb(1f, 1f, 1f, 1f)
    private var animator: ValueAnimator? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.drawColor(backgroundColor)
    }

    inner class AnimationListener : ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Values above 1 fold back, so 1.5 becomes 0.5: an animation running from 0 to 2 fades
            // the view in and then out again.
            var alpha = animation.animatedValue as Float
            if (alpha > 1.0f) {
                alpha = 2.0f - alpha
            }
            this@BlinkView.setAlpha(alpha)
            this@BlinkView.invalidate()
        }

        override fun onAnimationStart(animation: Animator) {}
        /**
         * Ending and cancelling both leave the view invisible, so it shows only while an animation
         * runs.
         */
        override fun onAnimationEnd(animation: Animator) {
            this@BlinkView.visibility = View.INVISIBLE
        }
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) {
            this@BlinkView.visibility = View.INVISIBLE
        }
    }
}
