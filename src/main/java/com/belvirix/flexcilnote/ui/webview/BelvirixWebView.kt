/*
 * Extends WebView so it can load pages with the access token sent as a bearer Authorization
 * header, refreshing an expired token in the background first. After a refresh, a private callback
 * posts either the deferred load or a view action onto the view's thread. Page start and finish
 * events from the installed client go to one external listener, which is also told to show
 * progress before each load. History clearing is split between the load call and the next page
 * start, linked by a flag.
 */
package com.belvirix.flexcilnote.ui.webview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.ViewActionRunnable
import androidx.activity.TaskRunnable
import app.webview.CustomWebViewClient
import app.webview.FullscreenVideoClient
import app.webview.PageLoadListener
import app.webview.VideoState
import app.webview.WebViewCallbacks
import norrilor.AccountCallback
import norrilor.NorriLorClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

class BelvirixWebView : WebView {
    private var listener: WebViewCallbacks? = null

    /**
     * Set when a load asks to clear history; the next page start clears the history again and
     * resets the flag.
     */
    private var clearHistoryOnFinish = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context) : super(context)

    fun setBelvirixWebViewListener(listener: WebViewCallbacks?) {
        this.listener = listener
    }

    /**
     * If the token has expired, the token passed in is ignored and the callback reads the
     * refreshed one after the update. Otherwise the given token is used as is.
     */
    fun loadUrlWithAccessToken(
        url: String,
        token: String?,
        clearHistory: Boolean,
    ) {
        val context = this.context
        if (NorriLorClient.isTokenExpired(context)) {
            // 토큰을 갱신한 뒤 콜백에서 로드
            CoroutineScope(Dispatchers.IO).launch { // background
                val callback = TokenCallback(this@BelvirixWebView, url, clearHistory)
                NorriLorClient.updateAccessToken(
                    this@BelvirixWebView.context,
                    callback,
                    "loadUrlWithAccessToken",
                )
            }
        } else {
            loadUrlWithBearerToken(url, token, clearHistory)
        }
    }

    fun loadUrlWithBearerToken(
        url: String,
        token: String?,
        clearHistory: Boolean,
    ) {
        listener?.showProgress()
        // A null token loads the address without extra headers, so the page is requested without
        // credentials.
        if (token != null) {
            val auth = "Bearer $token"
            this.loadUrl(
                url,
                mapOf(
                    "Authorization" to auth,
                ),
            )
        } else {
            this.loadUrl(url)
        }
        // This clear happens before the new page starts, so the flag repeats it in onPageStarted
        // to also drop the page being left.
        if (clearHistory) {
            this.clearHistory()
            this.clearHistoryOnFinish = true
        }
    }

    private class TokenCallback(
        private val view: BelvirixWebView,
        private val url: String,
        private val clearHistory: Boolean,
    ) : AccountCallback {
        override fun onError(error: String?) {
            view.post(TaskRunnable(16, view))
        }

        override fun onCancel() {
            view.post(ViewActionRunnable(17, view))
        }

        /**
         * obj is unused. The token is re-read from NorriLorClient, and the load is posted so loadUrl
         * runs on the view's thread.
         */
        override fun onSuccess(obj: Any) {
            val context = view.context
            val accessToken = NorriLorClient.getAccessToken(context)
            view.post {
                view.loadUrlWithBearerToken(url, accessToken, clearHistory)
            }
        }
    }

    /**
     * Does nothing unless the chrome client is a FullscreenVideoClient. It resets the old state
     * before replacing it, and holds the container only through a weak reference so the video
     * state does not keep it alive.
     */
    fun setFullscreenContainer(container: ViewGroup?) {
        // 초기화 필요하면 FullscreenVideoClient 가져오기
        (webChromeClient as? FullscreenVideoClient)?.let { client ->
            client.videoState?.container = null
            client.videoState?.fullscreen = false
            client.videoState = VideoState().apply {
                this.container = container?.let { WeakReference(it) }
                this.fullscreen = false
            }
        }
    }

    /**
     * Runs automatically only from onFinishInflate, so an instance made with the Context-only
     * constructor has no clients or settings until this is called.
     */
    fun initialize() {
        settings.apply {
            javaScriptEnabled = true
            pluginState = WebSettings.PluginState.ON
            domStorageEnabled = true
        }

        val client = CustomWebViewClient()
        client.listener = object : PageLoadListener {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                if (clearHistoryOnFinish) {
                    clearHistory()
                    clearHistoryOnFinish = false
                }
                listener?.onPageStarted()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                listener?.onPageFinished()
            }
        }
        webViewClient = client
        webChromeClient = FullscreenVideoClient()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
