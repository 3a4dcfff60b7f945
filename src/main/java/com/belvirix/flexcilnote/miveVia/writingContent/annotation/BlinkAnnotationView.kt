/*
 * Briefly highlights one or more rectangles by fading this view in and back out. startBlink stores
 * the rects, colours and rotation, grows each rect by a padding, and starts a ValueAnimator. The
 * animator's listener sets the view alpha on each frame and hides the view when the run ends or is
 * cancelled. onDraw paints the stored rects whenever the listener invalidates.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.annotation

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.constants.LayoutMetrics
import app.render.ShapePathUtils
import kotlin.math.abs
import kotlin.math.min

class BlinkAnnotationView(context: Context, attrs: AttributeSet) : View(context, attrs) {
	private val paint = Paint()
	private var animator: ValueAnimator? = null
	private var rects: List<RectF>? = null
	private var filled = false
	private var strokeColor = Color.argb(0f, 1f, 1f, 1f)
	private var fillColor = Color.argb(0f, 1f, 1f, 1f)
	private var rotation = 0f

	fun startBlink(rects: List<RectF>, filled: Boolean, strokeColor: Int, fillColor: Int, duration: Long, rotation: Float) {
		// Cancelling a running blink fires its listener's cancel callback, which hides the view
		// before it is made visible again below.
		animator?.cancel()
		this.strokeColor = strokeColor
		this.fillColor = fillColor
		this.rects = rects
		this.filled = filled
		this.rotation = rotation
		paint.isAntiAlias = true
		val size = LayoutMetrics.rectHandleSize
		val halfSize = size / 2
		var padding = halfSize
		var minimumDistance = size
		// minimumDistance starts at the handle size and shrinks to the smallest gap between one
		// rect's bottom and the next rect's top.
		for (i in rects.indices) {
			if (i > 0) {
				minimumDistance = min(minimumDistance, abs(rects[i - 1].bottom - rects[i].top))
			}
		}
		// Filled rects are padded less so that neighbouring lines do not overlap
		if (filled) {
			// Example: a handle size of 20 gives halfSize 10, and a 6-pixel gap between lines
			// gives padding min(3, 10) = 3.
			padding = min(minimumDistance / 2, halfSize)
		}
		for (rect in rects) {
			// A negative inset grows each rect outward on all sides, and it changes the passed
			// RectF objects themselves.
			rect.inset(-padding, -padding)
		}
		paint.strokeWidth = size
		visibility = VISIBLE
		alpha = 0f
		// The value runs from 0 to 2 over the whole duration, so the view reaches full alpha
		// halfway through.
		val animator = ValueAnimator.ofFloat(0f, 2f).also {
			this.animator = it
		}
		val listener = BlinkAnimationListener()
		animator.addUpdateListener(listener)
		animator.addListener(listener)
		animator.duration = duration
		animator.start()
	}

	override fun onDraw(canvas: Canvas) {
		super.onDraw(canvas)
		val rects = this.rects ?: return
		if (filled) {
			paint.color = fillColor
			paint.style = Paint.Style.FILL
			canvas.drawPath(ShapePathUtils.buildPath(rects), paint)
		} else {
			// Unfilled mode draws only the first rect: filled first, then outlined.
			val rect = rects.firstOrNull() ?: return
			paint.color = fillColor
			paint.style = Paint.Style.FILL
			if (rotation == 0f) {
				canvas.drawRect(rect, paint)
				paint.color = strokeColor
				paint.style = Paint.Style.STROKE
				canvas.drawRect(rect, paint)
			} else {
				canvas.save()
				canvas.rotate(rotation, rect.centerX(), rect.centerY())
				canvas.drawRect(rect, paint)
				paint.color = strokeColor
				paint.style = Paint.Style.STROKE
				canvas.drawRect(rect, paint)
				canvas.restore()
			}
		}
	}

	private inner class BlinkAnimationListener : ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
		override fun onAnimationCancel(animation: Animator) {
			visibility = INVISIBLE
		}

		override fun onAnimationEnd(animation: Animator) {
			visibility = INVISIBLE
		}

		override fun onAnimationStart(animation: Animator) {
		}

		override fun onAnimationRepeat(animation: Animator) {
		}

		override fun onAnimationUpdate(animation: ValueAnimator) {
			// Animated value runs 0..2; alpha fades in up to 1 and back out
			val value = animation.animatedValue as Float
			val alpha = if (value > 1f) 2f - value else value
			this@BlinkAnnotationView.alpha = alpha
			invalidate()
		}
	}

	companion object {
		const val FLAG_NONE = 0
	}
}
