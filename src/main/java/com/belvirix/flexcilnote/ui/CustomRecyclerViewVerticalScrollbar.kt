/*
 * Draws and handles a draggable vertical scrollbar for a RecyclerView, active only on large
 * screens. A scroll listener moves the thumb to match the list's offset. Dragging the thumb
 * scrolls the list to item positions taken from the visible item where the drag last changed
 * direction. A self-repeating runnable fades the bar out after a second without scrolling or
 * dragging. setRecyclerView must be called before the first size change, because the track bounds
 * are read from that view's padding.
 */
package com.belvirix.flexcilnote.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belvirix.flexcilnote.dmc.R
import app.constants.LayoutMetrics
import app.popup.ScrollArea
import popup.ScrollDirection
import java.lang.ref.WeakReference

class CustomRecyclerViewVerticalScrollbar(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {

    /**
     * Holds the scrollbar's offset and range in step with the list, and moves the thumb while no
     * drag is under way.
     */
    class ScrollListener(val scrollbar: CustomRecyclerViewVerticalScrollbar): RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val range = recyclerView.computeVerticalScrollRange()
            // A changed range is accepted only when it is not negative; otherwise the last known
            // range is kept.
            if (range != scrollbar.scrollRange && range >= 0) {
                scrollbar.scrollRange = range
            }
            scrollbar.scrollOffset = recyclerView.computeVerticalScrollOffset()

            if (LayoutMetrics.isLargeScreen && !scrollbar.dragging) {
                scrollbar.visibility = VISIBLE
                val bounds = scrollbar.trackBounds
                // Maps the scrolled fraction onto the free track length. Example: range 2000,
                // track height 1000, offset 500 and thumb 100 give 500 / 1000 × 900 = 450 px below
                // the track top.
                val top = scrollbar.scrollOffset / (scrollbar.scrollRange - (bounds.bottom - bounds.top)) * (bounds.bottom - bounds.top - scrollbar.thumbHeight) + bounds.top
                scrollbar.thumbRect.set(scrollbar.thumbWidth, top, 0f, scrollbar.thumbHeight + top)
                scrollbar.invalidate()
                // Resets the idle timer that hideRunnable checks.
                scrollbar.lastScrollTime = System.nanoTime()
            }
        }

    }

    private var recyclerView: WeakReference<RecyclerView>? = null
    private var layoutManager: WeakReference<LinearLayoutManager>? = null
    private var scrollRange = 0
    private var scrollOffset = 0
    private val trackBounds = ScrollArea(0f, 0f)
    /**
     * Nudge applied to scrollBoundary when the finger passes a track end, so the same move counts
     * as a scroll toward that end.
     */
    private val scrollStep = 0.1f
    private val thumbWidth: Float
    private val thumbHeight: Float
    private val thumbRect = RectF()
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val thumbStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val trackWidth: Float
    private val trackRect = RectF()
    private val trackPaint = Paint()
    private val bounds = RectF()
    private val backgroundPaint = Paint()
    private val paddingLeft: Float
    private val paddingRight: Float
    private val cornerRadius: Float
    private val animationDuration = context.resources
        .getInteger(android.R.integer.config_mediumAnimTime).toLong()
    private var lastTouchY = 0f
    /**
     * Finger position from the previous move event. 0 means no move has been seen yet in this
     * drag.
     */
    private var scrollBoundary = 0f
    private var scrollDirection: ScrollDirection? = null
    /**
     * Item positions captured when the drag turns up or down; later moves scale from these
     * anchors.
     */
    private var scrollUpAnchor = 0
    private var scrollDownAnchor = 0
    var lastScrollTime = System.nanoTime()
    var dragging = false
    /**
     * Checks once a second and fades the bar out when no drag is under way and at least one second
     * has passed since the last scroll. It reposts itself in finally, so the loop keeps running
     * until onDetachedFromWindow removes it.
     */
    val hideRunnable = object : Runnable {
        override fun run() {
            val t = System.nanoTime() - lastScrollTime
            try {
                if (!dragging && t >= 1_000_000_000) {
                    // The end listener hides the bar; setVisibility(VISIBLE) removes that listener
                    // again when the bar is shown during a fade.
                    animate().alpha(0f).setDuration(animationDuration).setListener(object: AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            visibility = INVISIBLE
                        }
                    })
                }
            } finally {
                handler.postDelayed(this, 1000)
            }
        }
    }
    /**
     * Distances from the touch point to the thumb's top and bottom, kept so the thumb does not
     * jump to centre under the finger.
     */
    private var grabOffsetTop = 0f
    private var grabOffsetBottom = 0f

    init {
        thumbWidth = resources.getDimension(R.dimen.custom_recyclerview_scrollbar_thumb_width)
        thumbHeight = resources.getDimension(R.dimen.custom_recyclerview_scrollbar_thumb_height)
        thumbPaint.style = Paint.Style.FILL
        thumbPaint.color = context.getColor(R.color.color_writing_sidemenu_slider_color)
        thumbStrokePaint.style = Paint.Style.STROKE
        thumbStrokePaint.color = context.getColor(R.color.color_writing_sidemenu_slider_stroke_color)
        thumbStrokePaint.strokeWidth = 0.6f
        thumbStrokePaint.strokeCap = Paint.Cap.ROUND
        cornerRadius = 8f
        paddingLeft = resources.getDimension(R.dimen.custom_recyclerview_scrollbar_padding_left)
        paddingRight = resources.getDimension(R.dimen.custom_recyclerview_scrollbar_padding_right)
        bounds.set(thumbWidth + paddingLeft + paddingRight, 0f, 0f, 1f)
        backgroundPaint.color = context.getColor(R.color.colorTransparent)
        trackWidth = resources.getDimension(R.dimen.custom_recyclerview_scrollbar_track_width)
        trackPaint.color = context.getColor(R.color.color_writing_sidemenu_slider_track_color)
    }

    /**
     * The width is forced to thumb width plus both paddings each time the params are read,
     * whatever the layout declared.
     */
    override fun getLayoutParams(): ViewGroup.LayoutParams {
        val params = super.getLayoutParams()
        params.width = (thumbWidth + paddingLeft + paddingRight).toInt()

        return params
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (LayoutMetrics.isLargeScreen) {
            visibility = VISIBLE
            // The first call starts the once-a-second hide loop through the view's handler, which
            // exists once the view is attached.
            hideRunnable.run()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(hideRunnable)
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // When the track is at least as tall as the whole content, nothing needs scrolling and no
        // bar is drawn.
        if (trackBounds.bottom - trackBounds.top >= scrollRange)
            return

        var originCanvas = canvas.save()
        canvas.drawRect(bounds, backgroundPaint)
        // Centres the track under the thumb's centre line, offset from the right edge by the right
        // padding.
        canvas.translate(canvas.width.toFloat() - thumbWidth / 2f - trackWidth / 2f - paddingRight, 0f)
        canvas.drawRect(trackRect, trackPaint)
        canvas.restoreToCount(originCanvas)
        canvas.translate(canvas.width.toFloat() - thumbWidth - paddingRight, 0f)
        canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, thumbPaint)
        canvas.drawRoundRect(thumbRect, cornerRadius, cornerRadius, thumbStrokePaint)
        canvas.restoreToCount(originCanvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        if (LayoutMetrics.isLargeScreen) {
            // The non-null assertions throw if no RecyclerView has been set.
            val topPadding = recyclerView?.get()?.paddingTop!!
            val bottomPadding = recyclerView!!.get()?.paddingBottom!!
            val range = measuredHeight - topPadding - bottomPadding
            // The track spans the list's height without its top and bottom padding, and is reset
            // whenever that height changes.
            if (trackBounds.bottom - trackBounds.top == 0f || trackBounds.bottom - trackBounds.top != range.toFloat()) {
                trackBounds.top = recyclerView?.get()?.paddingTop!!.toFloat()
                trackBounds.bottom = (measuredHeight - bottomPadding).toFloat()
            }
            trackRect.set(trackWidth, trackBounds.top, 0f, trackBounds.bottom)
            invalidate()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (LayoutMetrics.isLargeScreen) {
            val y = event?.y ?: 0.0f
            when (event?.action) {
                // A drag starts only when the touch lands within the thumb's vertical span; other
                // downs are consumed but ignored.
                MotionEvent.ACTION_DOWN -> if (y <= thumbRect.bottom && thumbRect.top <= y) {
                    dragging = true
                    visibility = VISIBLE

                    lastTouchY = y
                    grabOffsetTop = y - thumbRect.top
                    grabOffsetBottom = thumbRect.bottom - y
                }
                MotionEvent.ACTION_MOVE -> if (dragging) {
                    // The thumb follows the finger but stays inside the track
                    var thumbY = y - grabOffsetTop
                    val thumbBottom: Float
                    if (thumbY <= trackBounds.top) {
                        thumbBottom = thumbHeight + trackBounds.top
                        thumbY = trackBounds.top
                    } else if (grabOffsetBottom + y >= trackBounds.bottom) {
                        thumbBottom = trackBounds.bottom
                        thumbY = trackBounds.bottom - thumbHeight
                    } else {
                        thumbBottom = grabOffsetBottom + y
                    }
                    thumbRect.set(thumbWidth, thumbY, 0f, thumbBottom)
                    invalidate()
                    val position: Float
                    // Position is the finger clamped so that the thumb stays inside the track, and
                    // it drives the scrolling below.
                    if (y < trackBounds.top + grabOffsetTop) {
                        position = trackBounds.top + grabOffsetTop
                        scrollBoundary = trackBounds.top + grabOffsetTop + scrollStep
                    } else if (y > trackBounds.bottom - grabOffsetBottom) {
                        position = trackBounds.bottom - grabOffsetBottom
                        scrollBoundary = trackBounds.bottom - grabOffsetBottom - scrollStep
                    } else {
                        position = y
                    }
                    if (recyclerView != null) {
                        val view = recyclerView!!.get()
                        if (view != null) {
                            // Scroll relative to the item visible where the drag direction last changed
                            if (scrollBoundary != 0f) {
                                if (position < scrollBoundary) {
                                    if (scrollDirection != ScrollDirection.SCROLL_UP) {
                                        scrollDirection = ScrollDirection.SCROLL_UP
                                        lastTouchY = position
                                        scrollUpAnchor = layoutManager?.get()?.findFirstVisibleItemPosition() ?: 0
                                    }
                                    // Scales the anchor toward item 0 as the thumb moves from the
                                    // turning point toward the top. Example: track top 0, grab
                                    // offset 20, turn at 220, anchor 50: position 120 gives 100 /
                                    // 200 = 0.5 and item 25. A 0/0 gives NaN, which counts as 0.
                                    var scale = (position - grabOffsetTop - trackBounds.top) / (lastTouchY - grabOffsetTop - trackBounds.top)
                                    if (scale <= 0 || scale.isNaN()) {
                                        scale = 0f
                                    } else if (scale >= 1) {
                                        scale = 1f
                                    }
                                    val range = (scrollUpAnchor * scale).toInt()
                                    view.scrollToPosition(range)
                                } else if (position > scrollBoundary) {
                                    if (scrollDirection != ScrollDirection.SCROLL_DOWN) {
                                        scrollDirection = ScrollDirection.SCROLL_DOWN
                                        lastTouchY = position
                                        scrollDownAnchor = layoutManager?.get()?.findLastVisibleItemPosition() ?: 0
                                    }
                                    // Scales from the anchor toward the last item. Example: track
                                    // bottom 1000, grab offset 80, turn at 420, anchor 40, 101
                                    // items: position 670 gives 250 / 500 = 0.5, so 40 + 0.5 × 60
                                    // = item 70.
                                    var scale = (position - lastTouchY) / (trackBounds.bottom - grabOffsetBottom - lastTouchY)
                                    if (scale <= 0 || scale.isNaN()) {
                                        scale = 0f
                                    } else if (scale >= 1) {
                                        scale = 1f
                                    }

                                    view.scrollToPosition(
                                        (scrollDownAnchor
                                                + scale * ((view.adapter?.itemCount ?: 0) - 1 - scrollDownAnchor)).toInt()
                                    )
                                }
                            }
                            // The first move of a drag only records its position; scrolling starts
                            // with the next move.
                            scrollBoundary = position
                        }
                    }
                    lastScrollTime = System.nanoTime()
                }
                // Resets the drag state so the next drag starts with no direction and no anchors.
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    dragging = false
                    scrollDirection = null
                    scrollBoundary = 0.0f
                    invalidate()
                }
                else -> return super.onTouchEvent(event)
            }
            return true
        } else {
            return super.onTouchEvent(event)
        }
    }

    /**
     * A null view is ignored. The view's layout manager must be a LinearLayoutManager, or the cast
     * throws.
     */
    fun setRecyclerView(view: RecyclerView?) {
        if (view != null) {
            recyclerView = WeakReference(view)
            layoutManager = WeakReference(view.layoutManager as LinearLayoutManager)
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            // Stops a running fade without letting its end listener hide the bar again.
            animate().setListener(null).cancel()
            alpha = 1f
        }
    }

}
