package com.belvirix.flexcilnote.ui.custom

import app.pdf.render.SearchCallback

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.belvirix.flexcilnote.dmc.R

/**
 * Toast-like overlay whose visibility is driven through a SearchCallback built once the layout is
 * inflated: advance shows it, cancel hides it.
 */
class CustomToastLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var animationListener: ToastAnimatorListener? = null
    var messageView: TextView? = null
    val fadeInDuration: Long = 400
    val displayDuration: Long = 2200
    var hideTime: Long = 0
    var fadeAnimator: ValueAnimator? = null

    /**
     * Doubles as end and update listener, so one instance tracks whether the run was cancelled and
     * stops both fading and hiding afterwards.
     */
    inner class ToastAnimatorListener(private val callback: SearchCallback?) : AnimatorListenerAdapter(), ValueAnimator.AnimatorUpdateListener {
        private var cancelled = false

        /**
         * Cancelling restores the toast to fully shown instead of leaving it half faded.
         */
        override fun onAnimationCancel(animation: Animator) {
            cancelled = true
            callback?.advance()
        }

        override fun onAnimationEnd(animation: Animator) {
            if (cancelled) {
                return
            }
            // Hides the view only when the animation ran to completion.
            callback?.cancel()
        }

        override fun onAnimationUpdate(animation: ValueAnimator) {
            if (cancelled) {
                return
            }
            // The animator is expected to produce Float values, which are applied directly as the
            // view's alpha.
            val animatorValue = animation.getAnimatedValue() as Float
            this@CustomToastLayout.setAlpha(animatorValue)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        messageView = findViewById<View>(R.id.id_toast_textview) as? TextView
        val handler = object : SearchCallback {
            override fun advance() {
                this@CustomToastLayout.setAlpha(1.0f)
                // With displayDuration 2200 the hide time becomes now plus 3300
                // ms.
                this@CustomToastLayout.setVisibility(View.VISIBLE)
                // Keep the toast up for one and a half display durations
                this@CustomToastLayout.hideTime = System.currentTimeMillis() + (this@CustomToastLayout.displayDuration * 1.5).toLong()
            }

            override fun cancel() {
                // Hidden as GONE, so the toast takes no layout space.
                this@CustomToastLayout.setVisibility(View.GONE)
            }
        }
        animationListener = ToastAnimatorListener(handler)
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
