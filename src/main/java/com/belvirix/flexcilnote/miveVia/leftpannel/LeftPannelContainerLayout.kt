/*
 * Hosts a side panel built around an embedded web view and wires its back, forward, reload, close
 * and hide controls once the layout is inflated. Page start and finish events from the web view
 * show or hide a progress overlay and refresh which navigation buttons are shown. When a user is
 * logged in, inflation also starts a background user-info request. A private callback handles its
 * result and can run a follow-up action or post a delayed view action. A nested function object
 * builds a course page address from a stored login type and posts its load, with the current
 * access token, to the main thread.
 */
package com.belvirix.flexcilnote.miveVia.leftpannel

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import app.constants.LayoutMetrics
import app.leftpanel.LeftPannelActionListener
import app.settings.ui.MultiActionClickListener2
import app.webview.FullscreenVideoClient
import app.webview.WebViewCallbacks
import com.belvirix.flexcilnote.BelvirixNoteApplication
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.ui.webview.BelvirixWebView
import network.ServerSettings
import norrilor.AccountCallback
import norrilor.NorriLorClient
import norrilor.PopupClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import session.TokenErrorListener

class LeftPannelContainerLayout : FrameLayout {
    /**
     * Filled from the layout in onFinishInflate only while still null, so a web view assigned
     * earlier is kept.
     */
    @JvmField var webView: BelvirixWebView? = null
    @JvmField var actionListener: LeftPannelActionListener? = null
    @JvmField var progressView: ViewGroup? = null

    var isLoaded: Boolean = false

    @JvmField var tokenErrorListener: TokenErrorListener? = null
    val getUrl: String?
        get() = webView?.url

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setDMCCourseListLayoutListener(listener: TokenErrorListener?) {
        tokenErrorListener = listener
    }

    fun setActionListener(listener: LeftPannelActionListener?) {
        actionListener = listener
    }

    /**
     * Returns true for every event after default handling, so touches on the panel are consumed
     * here and do not reach views beneath it.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        super.onTouchEvent(event)
        return true
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Runs before any child view is looked up. With a null callback, a successful check
        // triggers nothing further, and no request is made when nobody is logged in.
        checkToken(null)

        progressView = findViewById<View>(R.id.id_webview_progress) as? ViewGroup

        if (webView == null) {
            webView = findViewById<View>(R.id.id_pannel_webview) as? BelvirixWebView
        }

        // showProgress only shows the overlay, and only a finished page hides it. Both page events
        // re-check the navigation buttons because each load can change the history.
        webView?.setBelvirixWebViewListener(object : WebViewCallbacks {
            override fun onPageStarted() {
                progressView?.visibility = View.VISIBLE
                updateNavigationButtons()
            }

            override fun onPageFinished() {
                progressView?.visibility = View.GONE
                updateNavigationButtons()
            }

            override fun showProgress() {
                progressView?.visibility = View.VISIBLE
            }
        })

        (findViewById<View>(R.id.id_back_btn) as? ImageButton)?.setOnClickListener {
            webView?.goBack()
        }
        (findViewById<View>(R.id.id_forward_btn) as? ImageButton)?.setOnClickListener {
            webView?.goForward()
        }
        (findViewById<View>(R.id.id_closepannel_btn) as? ImageButton)?.setOnClickListener(
            MultiActionClickListener2(
                2,
                this,
            ),
        )

        // On compact layouts the hide button keeps its inflated visibility and gets no listener.
        if (!LayoutMetrics.isCompactLayout()) {
            (findViewById<View>(R.id.id_hidepannel_btn) as? ImageButton)?.let {
                it.setOnClickListener(PopupClickListener(27, this))
                it.setVisibility(View.VISIBLE)
            }
        }
        (findViewById<View>(R.id.id_reload_btn) as? ImageButton)?.setOnClickListener { webView?.reload() }

        updateNavigationButtons()
    }

    /**
     * Finds the web view by id instead of using the field and returns quietly if that child is
     * missing. Without layout params the width stays the same, but a layout is still requested.
     */
    fun setWebViewWidth(width: Int) {
        var webView =
            findViewById<View>(R.id.id_pannel_webview) as? BelvirixWebView ?: return
        var params = webView.getLayoutParams()
        if (params != null) params.width = width
        webView.requestLayout()
    }

    /**
     * Returns the chrome client's fullscreen video flag. It returns false when there is no web
     * view, the chrome client is another type, or there is no video state.
     */
    fun isProgressVisible(): Boolean {
        val chrome = webView?.webChromeClient as? FullscreenVideoClient
        return chrome?.videoState?.fullscreen ?: false
    }

    /**
     * INVISIBLE rather than GONE keeps each button's space, so the toolbar does not shift as the
     * history changes.
     */
    fun updateNavigationButtons() {
        val backBtn = findViewById<View>(R.id.id_back_btn) as? ImageButton
        if (this.webView?.canGoBack() ?: false) backBtn?.visibility = View.VISIBLE else backBtn?.visibility =
            View.INVISIBLE

        val forwardBtn = findViewById<View>(R.id.id_forward_btn) as? ImageButton
        if (this.webView?.canGoForward() ?: false) forwardBtn?.visibility = View.VISIBLE else forwardBtn?.visibility =
            View.INVISIBLE
    }

    fun checkToken(callback: (() -> Unit)?) {
        val context = this.context
        if (NorriLorClient.isLoggedIn(context)) {
            // Any exception thrown while starting the request is logged and dropped, so the caller
            // never sees a failure.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val context = this@LeftPannelContainerLayout.context
                    val callback = TokenCheckCallback(
                        callback,
                        this@LeftPannelContainerLayout,
                    )
                    NorriLorClient.getUserInfo2(
                        context,
                        callback,
                        true,
                    )
                } catch (e: Exception) {
                    Log.w("DMCNetwork", "cannot get user info")
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Because it is a () -> Unit, an instance can be passed to checkToken as the action to run
     * after a successful check.
     */
    class CourseUrlProvider(
        private val layout: LeftPannelContainerLayout,
    ) : () -> Unit {
        override fun invoke() {
            val context = BelvirixNoteApplication.getAppContext()
            // 로그인 유형에 따라 기본 주소 선택
            val baseUrl = try {
                val sharedPreferences = context.getSharedPreferences("dmc_pref", Context.MODE_PRIVATE)
                // A missing key counts as login type 1 and picks the default address; for example,
                // a stored 3 picks the alternate one. A failure while reading preferences also
                // falls back to the default.
                if (sharedPreferences.getInt("dmc_user_login_type", 1) != 1) {
                    "https://korean.courses.example/"
                } else {
                    "https://courses.example/"
                }
            } catch (e: Exception) {
                e.printStackTrace()
                "https://courses.example/"
            }
            val url = ServerSettings.resolve(baseUrl + "my-course/?app=true")
            val accessToken = NorriLorClient.getAccessToken(layout.context)
            // invoke may run off the main thread when used as a token-check callback, so the page
            // load is posted to the main looper.
            Handler(Looper.getMainLooper()).post(
                androidx.fragment.app.CoursePageLoadRunnable(
                    layout,
                    url,
                    accessToken,
                    2,
                ),
            )
        }
    }

    private class TokenCheckCallback(
        private val callback: (() -> Unit)?,
        private val layout: LeftPannelContainerLayout,
    ) : AccountCallback {
        override fun onSuccess(obj: Any) {
            try {
                // Exceptions from the follow-up action are swallowed so they cannot escape into
                // the account client's call.
                callback?.invoke()
            } catch (e: Exception) {
            }
        }

        override fun onError(error: String?) {
        }

        /**
         * Cancellation posts a view action after 100 ms through the layout, so it runs on the UI
         * thread; errors, by contrast, are ignored.
         */
        override fun onCancel() {
            layout.postDelayed(
                androidx.activity.ViewActionRunnable(19, layout),
                100,
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }
}
