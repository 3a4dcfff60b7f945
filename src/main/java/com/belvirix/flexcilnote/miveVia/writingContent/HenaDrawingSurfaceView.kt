/*
 * Draws a transient gesture or laser-pointer stroke over other content and fades it away once
 * input goes idle. beginStroke reads the active pen and laser settings, configures the paints,
 * allocates an offscreen RGBA_F16 bitmap and marks a stroke active. extendStroke and
 * appendStrokePoint then feed points to the SmoothPen renderer and draw into that bitmap, or for
 * the laser only move a cursor point. onDraw composites the snapshot bitmap at currentAlpha and
 * then either the content bitmap or the laser cursor. Each extendStroke re-posts a delayed
 * main-looper task, and startIdleFade animates the alpha to zero before the listener releases the
 * bitmaps.
 */
package com.belvirix.flexcilnote.miveVia.writingContent

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.a1_2

import app.constants.LayoutMetrics
import app.drawing2.PenManager
import app.files.ViewSizeUtils
import app.ink.SmoothPen
import app.copyright.PenType
import app.settings.AppSettings

class HenaDrawingSurfaceView(context: Context, attrs: AttributeSet?) : View(context, attrs)
{
    /**
     * Serves as both update and lifecycle listener for the fade built in startIdleFade, so one
     * object drives the alpha and then tears the stroke down.
     */
    inner class DrawingAnimatorListener : ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener
    {
        override fun onAnimationStart(animation: Animator) {}
        override fun onAnimationCancel(animation: Animator) { currentAlpha = targetAlpha }
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationEnd(animation: Animator)
        {
            snapshotBitmap?.recycle(); snapshotBitmap = null
            contentCanvas = null
            isStrokeActive = false
            contentBitmap?.recycle(); contentBitmap = null
            currentAlpha = targetAlpha
        }
        override fun onAnimationUpdate(animation: ValueAnimator)
        {
            // Each frame copies the animated int into currentAlpha, which onDraw applies to the
            // snapshot bitmap, and invalidate schedules that redraw.
            this@HenaDrawingSurfaceView.currentAlpha = animation.animatedValue as Int
            invalidate()
        }
    }

    companion object
    {
        const val INITIAL_STATE = 0
    }

    /**
     * A new Handler is created on every extendStroke; removeCallbacksAndMessages(null) drops every
     * pending message, which is how a new move or stroke postpones the delayed task.
     */
    private var delayHandler: Handler? = null

    private var contentBitmap: Bitmap? = null
    private var contentCanvas: Canvas? = null
    /**
     * extendStroke and appendStrokePoint return at once while this is false. beginStroke sets it,
     * and resetCanvas and the end of the fade clear it.
     */
    private var isStrokeActive = false

    /**
     * extendStroke points this at contentBitmap, so after the first move both fields refer to the
     * same bitmap.
     */
    private var snapshotBitmap: Bitmap? = null
    private var fadeAnimator: ValueAnimator? = null

    private var isLaserTool = false
    private var useGlowEffect = false
    /**
     * Stays false until the first extendStroke of a laser stroke. While false, onDraw draws the
     * glow path directly on the screen canvas, because nothing has yet been drawn into the bitmap.
     */
    private var laserMoved = false

    private val idleDelayDefault: Long = 2000L
    private val idleDelayLong: Long = 1200L
    private val idleDelayLaser: Long = 800L
    private val idleDelayShort: Long = 600L

    private val pathRenderer: SmoothPen = SmoothPen()
    private val strokePaint = Paint()

    private val glowPaint = Paint()
    private val outerGlowPaint = Paint()
    private val cursorRingPaint = Paint()
    private val cursorDotPaint = Paint()

    /**
     * currentAlpha is what onDraw applies; targetAlpha is where it settles when the fade ends or
     * is cancelled, which is 0 once startIdleFade has run.
     */
    private var currentAlpha: Int = LayoutMetrics.gesturePenAlpha
    private var targetAlpha: Int = LayoutMetrics.gesturePenAlpha
    private val laserPoint = PointF()

    init
    {
        val penType = PenType.gesterPen
        val penColor = LayoutMetrics.gesturePenStrokeColor
        val shadowRadius = LayoutMetrics.cStrokeWidth
        // The renderer starts as the gesture pen with the gesture stroke color; beginStroke later
        // takes its color back through finishLayer().
        pathRenderer.configure(penType, INITIAL_STATE, false, false, penColor, shadowRadius)
    }

    /**
     * The bitmap is sized from the view's current width and height, so the view must be laid out
     * first. Bitmap.createBitmap throws for a zero dimension, and RGBA_F16 requires API 26 or
     * later.
     */
    fun ensureBitmap()
    {
        if (contentBitmap == null) {
            val fp16Config = Bitmap.Config.RGBA_F16
            contentBitmap = Bitmap.createBitmap(width, height, fp16Config)
            contentCanvas = Canvas(contentBitmap!!)
        }
    }

    fun resetCanvas(reason: String)
    {
        // With no bitmap there is nothing to release, but invalidate still runs so a stale frame
        // is cleared.
        if (contentBitmap != null) {
            contentCanvas = null
            contentBitmap!!.recycle()
            contentBitmap = null
            snapshotBitmap?.recycle()
            snapshotBitmap = null
            isStrokeActive = false
            // On legacy SDKs a fresh bitmap is made immediately; otherwise the next beginStroke
            // creates it through ensureBitmap.
            if (ViewSizeUtils.isLegacySdk) { ensureBitmap() }
        }
        invalidate()
    }

    fun beginStroke(pressure: Float, point: PointF)
    {
        val currentPen = PenManager.getCurrentMode()
        isLaserTool = currentPen == PenType.laser

        val laserConfig = AppSettings.laserConfig
        useGlowEffect = laserConfig.isSelectingLaserLinePointer() && isLaserTool

        // A laser stroke starts fully opaque, while any other pen uses the gesture pen alpha.
        if (isLaserTool) { targetAlpha = LayoutMetrics.opaqueAlpha }
        else { targetAlpha = LayoutMetrics.gesturePenAlpha }
        currentAlpha = targetAlpha

        ensureBitmap()
        laserMoved = false
        isStrokeActive = true

        pathRenderer.beginStroke(pressure, point)
        val contentColor = pathRenderer.finishLayer().strokeColor
        val laserColor = laserConfig.selectingLaserColor
        val finalColor = if (useGlowEffect) laserColor else contentColor

        // The width scales with screen density; for example, a density of 2.0 gives 5.6 px, so the
        // inner glow is 11.2 px wide and the outer glow blur is 22.4 px.
        val strokeWidth = 2.8f * LayoutMetrics.density

        if (useGlowEffect)
        {
            // Lighten each channel of the laser color by a quarter of the maximum for the glow
            val alphaMax = LayoutMetrics.opaqueAlpha
            // Each channel is clamped at alphaMax. If alphaMax were 255, the boost would be 63,
            // and a red of 220 would give 283, capped to 255.
            val alphaBoost = (alphaMax * 0.25f).toInt()

            val red = (Color.red(laserColor) * 1.0f).toInt()
            val redBoosted = alphaBoost + red
            val finalRed = if (redBoosted < alphaMax) redBoosted else alphaMax

            val green = (Color.green(laserColor) * 1.0f).toInt()
            val greenBoosted = alphaBoost + green
            val finalGreen = if (greenBoosted < alphaMax) greenBoosted else alphaMax

            val blue = (Color.blue(laserColor) * 1.0f).toInt()
            val blueBoosted = alphaBoost + blue
            val finalBlue = if (blueBoosted < alphaMax) blueBoosted else alphaMax

            val alphaHigh = LayoutMetrics.cOverlayAlpha
            val glowColor = Color.argb(alphaHigh, finalRed, finalGreen, finalBlue)

            val innerWidth = strokeWidth * 2.0f
            val innerBlur = innerWidth
            glowPaint.color = glowColor
            glowPaint.strokeCap = Paint.Cap.ROUND
            glowPaint.strokeJoin = Paint.Join.ROUND
            glowPaint.strokeWidth = innerWidth
            glowPaint.isAntiAlias = true
            glowPaint.maskFilter = BlurMaskFilter(innerBlur, BlurMaskFilter.Blur.NORMAL)
            glowPaint.style = Paint.Style.STROKE

            // This uses the same color and width as the inner glow and differs only in its blur
            // radius, which is twice as large.
            val outerGlowColor = Color.argb(alphaHigh, finalRed, finalGreen, finalBlue)
            outerGlowPaint.color = outerGlowColor
            outerGlowPaint.strokeCap = Paint.Cap.ROUND
            outerGlowPaint.strokeJoin = Paint.Join.ROUND
            outerGlowPaint.strokeWidth = innerWidth
            outerGlowPaint.isAntiAlias = true

            val outerBlur = strokeWidth * 4.0f
            outerGlowPaint.maskFilter = BlurMaskFilter(outerBlur, BlurMaskFilter.Blur.NORMAL)
            outerGlowPaint.style = Paint.Style.STROKE
        }

        strokePaint.color = finalColor
        strokePaint.strokeCap = Paint.Cap.ROUND
        strokePaint.strokeJoin = Paint.Join.ROUND
        strokePaint.strokeWidth = strokeWidth
        strokePaint.isAntiAlias = true
        strokePaint.style = Paint.Style.STROKE

        if (fadeAnimator == null || !fadeAnimator!!.isRunning()) { fadeAnimator = null }
        else
        {
            // Pausing does not fire onAnimationEnd, so the bitmaps survive. The old bitmap remains
            // visible as the snapshot while the new stroke draws.
            fadeAnimator!!.pause()
            fadeAnimator = null
            snapshotBitmap = contentBitmap
        }

        if (contentCanvas != null)
        {
            // A laser stroke draws nothing into the bitmap here; it only records the cursor
            // position and sets up the cursor paints.
            if (isLaserTool)
            {
                laserPoint.set(point.x, point.y)
                val ringWidth = 2.0f * LayoutMetrics.density
                cursorRingPaint.color = laserColor
                cursorRingPaint.isAntiAlias = true
                cursorRingPaint.strokeWidth = ringWidth
                cursorRingPaint.style = Paint.Style.STROKE
                cursorRingPaint.strokeJoin = Paint.Join.ROUND
                cursorRingPaint.strokeCap = Paint.Cap.ROUND

                cursorDotPaint.color = Color.WHITE
                cursorDotPaint.alpha = LayoutMetrics.cOverlayAlpha
                cursorDotPaint.isAntiAlias = true
                cursorDotPaint.style = Paint.Style.FILL
                cursorDotPaint.strokeJoin = Paint.Join.ROUND
                cursorDotPaint.strokeCap = Paint.Cap.ROUND

                laserPoint.set(point.x, point.y)
                if (useGlowEffect)
                {
                    // In glow mode the colors swap, giving a white ring and a dot in the laser
                    // color, although onDraw draws only the dot in this mode.
                    cursorRingPaint.color = Color.WHITE
                    cursorDotPaint.color = laserColor
                }
            }
            else { pathRenderer.drawPath(contentCanvas!!, strokePaint) }
        }

        invalidate()
        val handlerToClear = delayHandler
        handlerToClear?.removeCallbacksAndMessages(null)
    }

    fun extendStroke(pressure: Float, point: PointF)
    {
        if (!isStrokeActive) return

        pathRenderer.extendStroke(pressure, point)

        var idleDelay: Long = 0
        if (contentCanvas != null)
        {
            if (isLaserTool)
            {
                laserPoint.set(point.x, point.y)
                laserMoved = true

                if (useGlowEffect) {
                    // The layers are drawn from widest blur to the sharp core so that the plain
                    // stroke ends up on top.
                    pathRenderer.drawPath(contentCanvas!!, outerGlowPaint)
                    pathRenderer.drawPath(contentCanvas!!, glowPaint)
                    pathRenderer.drawPath(contentCanvas!!, strokePaint)
                    pathRenderer.clearPoints()
                }
            }
            else { pathRenderer.drawPath(contentCanvas!!, strokePaint) }
        }

        invalidate()
        // Every move restarts the countdown, so the delayed task runs only after input pauses for
        // 800 ms with the laser and 2000 ms otherwise.
        if (isLaserTool) { idleDelay = idleDelayLaser }
        else { idleDelay = idleDelayDefault }

        val handlerToClear = delayHandler
        handlerToClear?.removeCallbacksAndMessages(null)

        // Aliasing the content bitmap as the snapshot is what makes the drawn laser trail visible,
        // because onDraw's laser branch never draws contentBitmap itself.
        snapshotBitmap = contentBitmap
        val mainLooper = Looper.getMainLooper()
        delayHandler = Handler(mainLooper)
        // The task runs on the main looper after idleDelay unless a later extendStroke or
        // beginStroke clears it first.
        delayHandler!!.postDelayed(a1_2(18, this), idleDelay)
    }

    /** After the idle delay the stroke fades out; the listener drops its bitmaps at the end. */
    fun startIdleFade()
    {
        val listener = DrawingAnimatorListener()
        targetAlpha = 0
        // The animation runs from the present alpha, not the full alpha, so a stroke that was
        // already dimmed fades without a jump, over ValueAnimator's default duration.
        fadeAnimator = ValueAnimator.ofInt(currentAlpha, 0).apply {
            addUpdateListener(listener)
            addListener(listener)
            start()
        }
    }

    fun appendStrokePoint(pressure: Float, point: PointF)
    {
        if (!isStrokeActive) return

        // Unlike extendStroke, this method posts no delayed task and never touches snapshotBitmap,
        // so it does not restart the idle countdown.
        pathRenderer.drawToPoint(pressure, point)

        if (contentCanvas != null)
        {
            if (isLaserTool) { laserPoint.set(point.x, point.y) }
            else { pathRenderer.drawPath(contentCanvas!!, strokePaint) }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas)
    {
        // Setting strokePaint.alpha here also affects the content bitmap draw later in the same
        // pass, because both use strokePaint.
        if (snapshotBitmap != null && !snapshotBitmap!!.isRecycled)
        {
            strokePaint.alpha = currentAlpha
            canvas.drawBitmap(snapshotBitmap!!, 0f, 0f, strokePaint)
        }

        if (contentBitmap == null) return
        if (contentBitmap!!.isRecycled) return

        // The laser cursor follows laserPoint; for example, at a density of 2.0 the ring radius is
        // 10 px and the dot radius is 8 px.
        if (isLaserTool)
        {
            if (useGlowEffect && !laserMoved)
            {
                pathRenderer.drawPath(canvas, outerGlowPaint)
                pathRenderer.drawPath(canvas, glowPaint)
                pathRenderer.drawPath(canvas, strokePaint)
            }

            if (useGlowEffect) {
                val dotRadius = 5.0f * LayoutMetrics.density
                canvas.drawCircle(laserPoint.x, laserPoint.y, dotRadius, cursorDotPaint)
            }
            else
            {
                val ringRadius = 5.0f * LayoutMetrics.density
                canvas.drawCircle(laserPoint.x, laserPoint.y, ringRadius, cursorRingPaint)

                val dotRadius = 4.0f * LayoutMetrics.density
                canvas.drawCircle(laserPoint.x, laserPoint.y, dotRadius, cursorDotPaint)
            }
        }
        else { canvas.drawBitmap(contentBitmap!!, 0f, 0f, strokePaint) }
    }
}
