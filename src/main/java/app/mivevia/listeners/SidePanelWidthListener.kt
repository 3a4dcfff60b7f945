/*
 * Drives a side panel's width from an Int ValueAnimator. Each frame writes the animated value into
 * the panel's layout params. In compact layouts it also dims the side menu layer in proportion to
 * width over maxWidth. Mode 0 casts the view to the left panel container and every other mode
 * casts it to the side container, so the view passed in must match the mode.
 */
package app.mivevia.listeners

import android.animation.ValueAnimator
import android.widget.FrameLayout
import app.constants.LayoutMetrics
import com.belvirix.flexcilnote.activities.MiveViaActivity
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout
import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout

class SidePanelWidthListener(
    private val view: FrameLayout,
    private val maxWidth: Int,
    private val activity: MiveViaActivity,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val pannel = view as LeftPannelContainerLayout
                val width = animation.animatedValue as Int
                val params = pannel.getLayoutParams()
                params.width = width
                pannel.setLayoutParams(params)
                if (LayoutMetrics.isCompactLayout()) {
                    // Example: a width of 150 with maxWidth 300 sets the alpha to 0.5, which
                    // reaches 1.0 at full width.
                    activity.sideMenuLayer?.setDimmedBgAlpha(width.toFloat() / maxWidth)
                }
            }
            else -> {
                val sideview = view as SideContainerLayout
                val width = animation.animatedValue as Int
                val params = sideview.getLayoutParams()
                params.width = width
                sideview.setLayoutParams(params)
                if (LayoutMetrics.isCompactLayout()) {
                    activity.sideMenuLayer?.setDimmedBgAlpha(width.toFloat() / maxWidth)
                }
            }
        }
    }
}
