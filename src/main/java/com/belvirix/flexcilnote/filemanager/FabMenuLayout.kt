/*
 * Animates a menu overlay between a collapsed box, the size of the floating button plus its
 * margins, and the full size of this layout, and attaches click listeners to the child buttons.
 * onFinishInflate works out fabSize from dimension resources and looks up the dimmed background
 * and the size container. animateMenu then runs a ValueAnimator whose update listener sets widths,
 * heights and alpha on each frame. isAnimating is set when an animation starts and cleared when it
 * ends or is cancelled, so a call made during a running animation does nothing. If onFinishInflate
 * has not run, fabSize is 0x0 and both views are null, so the ?. calls skip them.
 */
package com.belvirix.flexcilnote.filemanager

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.belvirix.flexcilnote.dmc.R
import app.fab.FabMenuActionListener
import app.fab.FabMenuItemListener
import app.fab.FabMenuListener
import app.fab.FabMenuToggleListener
import norrilor.login.ClickDispatcher

class FabMenuLayout(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    companion object {
        const val MODE_NONE: Int = 0
    }

    @JvmField var menuListener: FabMenuListener? = null
    private var dimBgView: RoundDimmedBgView? = null
    private var sizeContainer: FrameLayout? = null
    @JvmField
    var isAnimating = false
    /**
     * This is the container's alpha in its collapsed state, and the update listener scales from it
     * up to 1.
     */
    private val hiddenAlpha: Float = 0.3f
    /**
     * The value stays 0x0 until onFinishInflate sets it.
     */
    private var fabSize: Size = Size(0, 0)
    /**
     * The duration is in milliseconds, and both directions use it.
     */
    val animationDuration: Long = 400

    fun animateMenu(showMenu: Boolean) {
        // This drops a show or hide request while another animation runs, so two animators never
        // fight over the same layout params.
        if (isAnimating) {
            return
        }

        val animDuration = animationDuration
        if (showMenu) {
            // Start collapsed at the FAB's size and grow to the full layout
            sizeContainer?.layoutParams?.width = fabSize.width
            sizeContainer?.layoutParams?.height = fabSize.height
            sizeContainer?.alpha = hiddenAlpha
            // The layout must already be visible so the frames can be seen. When hiding, it only
            // becomes GONE in onAnimationEnd.
            setVisibility(VISIBLE)

            val anim = ValueAnimator.ofFloat(0f, 1f)
            anim.addUpdateListener(AnimationUpdateListener())
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    // On cancel, the sizes stay at the last frame drawn. A cancelled hide also
                    // leaves the layout visible.
                    isAnimating = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    // This snaps alpha to exactly 1, so float rounding in the last frame does not
                    // leave it slightly dim.
                    sizeContainer?.alpha = 1f
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }
            })
            anim.duration = animDuration
            anim.start()
        } else {
            // Start expanded and shrink back to the FAB's size, then hide
            sizeContainer?.layoutParams?.width = width
            sizeContainer?.layoutParams?.height = height
            sizeContainer?.alpha = 1f
            setVisibility(VISIBLE)

            // Running the animator from 1 down to 0 lets the same update listener shrink the
            // views.
            val anim = ValueAnimator.ofFloat(1f, 0f)
            anim.addUpdateListener(AnimationUpdateListener())
            anim.addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                    isAnimating = false
                }

                override fun onAnimationEnd(animation: Animator) {
                    isAnimating = false
                    // This resets to the collapsed state, so the next show starts from the same
                    // alpha.
                    sizeContainer?.alpha = hiddenAlpha
                    setVisibility(GONE)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                    isAnimating = true
                }
            })
            anim.duration = animDuration
            anim.start()
        }
    }

    // Interpolates the container and dimmed background between the FAB's size and the full layout
    private inner class AnimationUpdateListener : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Float
            // With hiddenAlpha at 0.3 the span is 0.7, so alpha goes from 0.3 at value 0 to 1.0 at
            // value 1.
            val alphaSpan = 1f - hiddenAlpha
            // width and height are this layout's current measured size, so a layout that has not
            // been measured yet gives negative deltas.
            val deltaWidth = (width - fabSize.width)
            val deltaHeight = (height - fabSize.height)

            // Example: fabSize 72x80, layout 1000x1500, value 0.5 gives width 72+464=536, height
            // 80+710=790 and alpha 0.65. toInt truncates toward zero.
            sizeContainer?.layoutParams?.width = (fabSize.width + (deltaWidth * value).toInt())
            sizeContainer?.layoutParams?.height = (fabSize.height + (deltaHeight * value).toInt())
            sizeContainer?.alpha = hiddenAlpha + (alphaSpan * value)
            // Changing layoutParams has no effect until a layout pass, so requestLayout is needed
            // on every frame.
            sizeContainer?.requestLayout()

            // The dimmed background starts at twice the collapsed width and grows by the same
            // deltas as the container.
            dimBgView?.layoutParams?.width = (fabSize.width * 2 + (deltaWidth * value).toInt())
            dimBgView?.layoutParams?.height = (fabSize.width * 2 + (deltaHeight * value).toInt())
            dimBgView?.invalidate()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // getDimension returns the resource converted to pixels as a float.
        val fabSizeFloat = context.resources.getDimension(R.dimen.fab_button_size)
        val fabMarginRight = context.resources.getDimension(R.dimen.fab_margin_right)
        val fabMarginBottom = context.resources.getDimension(R.dimen.fab_margin_bottom)

        // The collapsed box includes the margins. For example, a size of 56, a right margin of 16
        // and a bottom margin of 24 give 72x80.
        fabSize = Size(
            (fabSizeFloat + fabMarginRight).toInt(),
            (fabSizeFloat + fabMarginBottom).toInt()
        )

        // as? gives null when the view is missing or of another type, so later calls on it are
        // skipped.
        dimBgView = findViewById<View>(R.id.id_dim_bgview) as? RoundDimmedBgView
        // Anchor the dimmed background at the center of the FAB
        dimBgView?.setRightBottomAnchorPoint(
            PointF(fabSizeFloat / 2 + fabMarginRight, fabSizeFloat / 2 + fabMarginBottom)
        )
        (dimBgView as? View)?.setOnClickListener(FabMenuToggleListener(this, 0))

        sizeContainer = findViewById<View>(R.id.id_size_container) as? FrameLayout

        (findViewById<View>(R.id.id_fab_newfolder) as? ImageButton)?.setOnClickListener(
            FabMenuItemListener(this, 0)
        )
        (findViewById<View>(R.id.id_fab_quicknote) as? ImageButton)?.setOnClickListener(
            FabMenuActionListener(this, 0)
        )
        (findViewById<View>(R.id.id_fab_newnote) as? ImageButton)?.setOnClickListener(
            ClickDispatcher(1, this)
        )
        (findViewById<View>(R.id.id_fab_files) as? ImageButton)?.setOnClickListener(
            FabMenuToggleListener(this, 1)
        )
        (findViewById<View>(R.id.id_fab_files_container) as? ViewGroup)?.visibility = View.VISIBLE
        (findViewById<View>(R.id.id_fab_connections) as? ImageButton)?.setOnClickListener(
            FabMenuItemListener(this, 1)
        )
        (findViewById<View>(R.id.id_fab_loadbook) as? ImageButton)?.setOnClickListener(
            FabMenuActionListener(this, 1)
        )
        (findViewById<View>(R.id.id_fab_loadbook_container) as? ViewGroup)?.visibility = View.VISIBLE
    }

    fun setMenuListener(listener: FabMenuListener?) {
        menuListener = listener
    }
}
