/*
 * Shows a side-menu row that, on reset, asks the client for the user's info when it reports a
 * login and passes the response to the learning-progress child view. The request runs on an IO
 * coroutine, and the result is handed back to the UI thread through the view's post queue.
 * onFinishInflate has to run before a reply arrives to bind the child view; otherwise the update
 * is skipped.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import app.sidemenu.SideMenuRowView
import com.belvirix.flexcilnote.dmc.R
import norrilor.AccountCallback
import norrilor.NorriLorClient
import app.listeners.SideMenuItemListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import response.UserInfoResponse

class DMCSidemenuBottomInfoViewLayout(context: Context, attrs: AttributeSet?) : SideMenuRowView(context, attrs) {

    var learningProgressLayout: DMCLearningProgressLayout? = null

    override fun reset() {
        // When the client reports no login, nothing is requested, so the progress view keeps
        // whatever it last showed.
        if(NorriLorClient.isLoggedIn(context)){
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // Only exceptions thrown by the call itself are logged here; replies,
                    // including errors, come back through UserInfoCallback.
                    NorriLorClient.getUserInfo2(context, DMCSidemenuBottomInfoViewLayout.UserInfoCallback(this@DMCSidemenuBottomInfoViewLayout),true)
                } catch (e: Exception) {
                    Log.w("DMCNetwork", "cannot get user info")
                    e.printStackTrace()
                }
            }
        }

    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // The safe cast leaves the field null if the id is missing or the view has another type,
        // and later updates are then silently skipped.
        learningProgressLayout = findViewById<View>(R.id.id_dmc_learing_progress_layout) as? DMCLearningProgressLayout
    }

    override fun setListener(listener: SideMenuItemListener) {
    }

    private class UserInfoCallback(private val layout: DMCSidemenuBottomInfoViewLayout) : AccountCallback {
        override fun onError(errorMessage: String?) {
        }

        override fun onCancel() {
            DEFAULT_VALUE
            layout
        }

        override fun onSuccess(result: Any) {
            if(result is UserInfoResponse){
                // post moves the update onto the view's UI thread, since the callback may be
                // invoked off it.
                layout.post {
                    layout.learningProgressLayout?.updateUserInfo(result)
                }
            }
        }

    }


    companion object{
        val DEFAULT_VALUE = 0
    }
}
