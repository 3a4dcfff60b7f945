/*
 * Acts only when an animation ends. It either loads a URL into the LeftPannelContainerLayout's web
 * view or reloads the current page, and it ignores start, cancel and repeat events.
 */
package com.belvirix.flexcilnote.activities

import android.animation.Animator
import com.belvirix.flexcilnote.miveVia.leftpannel.LeftPannelContainerLayout

class WebViewAnimationEndListener(
    private val loadUrl: Boolean,
    private val url: String?,
    private val layout: LeftPannelContainerLayout,
    private val tag: String?,
    private val resetState: Boolean,
    private val reloadPage: Boolean
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // do nothing
    }

    override fun onAnimationEnd(animation: Animator) {
        if (loadUrl) {
            url?.let {
                // isLoaded is set before the load, so later animation ends on the same layout skip
                // it. A null url skips both the flag and the load.
                if (!layout.isLoaded) {
                    layout.isLoaded = true
                    layout.webView?.loadUrlWithAccessToken(it, tag, resetState)
                }
            }
        } else if (reloadPage) {
            layout.webView?.url

            layout.webView?.reload()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        // do nothing
    }

    override fun onAnimationRepeat(animation: Animator) {
        // do nothing
    }
}
