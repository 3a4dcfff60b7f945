/*
 * Wraps a web view with a progress view and a retry panel, each found through a provider object
 * the first time its property is read. handleTap swaps the retry panel for the progress view and
 * reloads the page.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import app.audio.share.LoadFailedTextProvider
import app.audio.share.ProgressOrSignupViewProvider
import app.audio.share.RetryViewProvider
import app.audio.share.WebViewProvider

/**
 * A course platform page in a web view, with a progress overlay and a retry panel shown when the
 * page fails to load. Its views are looked up lazily.
 */
class DMCWebViewLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Each provider runs once, on the first read, and its result is kept. A null result stays
     * null, and a result of another type throws ClassCastException on that first read.
     */
    val webView: WebView? by lazy { WebViewProvider(this).invoke() as WebView? }
    val retryView: ViewGroup? by lazy { RetryViewProvider(this).invoke() as ViewGroup? }
    val loadFailedText: TextView? by lazy { LoadFailedTextProvider(this).invoke() as TextView? }
    val progressView: ViewGroup? by lazy { ProgressOrSignupViewProvider(this, 0).invoke() as ViewGroup? }

    companion object {
        /** A tap on the retry panel: hides it and loads the page again. */
        @JvmStatic
        fun handleTap(layout: DMCWebViewLayout) {
            // The retry panel hides and the progress view shows before the reload starts. Each
            // view is reached with ?., so a missing one is skipped and the reload still runs
            // whenever the web view exists.
            layout.retryView?.visibility = View.GONE
            layout.progressView?.visibility = View.VISIBLE
            layout.webView?.reload()
        }
    }
}
