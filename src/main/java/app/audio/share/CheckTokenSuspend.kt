/*
 * Asks NorriLorClient for user info with the layout's context, and CheckTokenCallback turns the
 * answer into an action: success runs onFinished, cancel schedules a retry and an error does
 * nothing. An exception thrown by the request call itself is logged under the DMCNetwork tag and
 * swallowed.
 */
package app.audio.share

import android.util.Log
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout
import norrilor.AccountCallback
import norrilor.NorriLorClient

suspend fun CheckTokenSuspend(layout: DMCCourseListLayout, onFinished: () -> Unit) {
    try {
        NorriLorClient.getUserInfo2(layout.context, CheckTokenCallback(onFinished, layout), true)
    } catch (e: Exception) {
        Log.w("DMCNetwork", "cannot get user info")
        e.printStackTrace()
    }
}

class CheckTokenCallback(
    private val onFinished: () -> Unit,
    private val layout: DMCCourseListLayout
) : AccountCallback {

    override fun onError(message: String?) {
    }

    /**
     * Expiry posts CourseTokenRetryRunnable after 100 ms instead of calling onFinished.
     */
    override fun onCancel() {
        layout.postDelayed(CourseTokenRetryRunnable(layout, 0), 100L)
    }

    override fun onSuccess(obj: Any) {
        onFinished()
    }
}
