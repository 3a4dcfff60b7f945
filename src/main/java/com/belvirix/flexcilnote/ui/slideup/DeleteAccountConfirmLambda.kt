/*
 * Starts an account withdrawal through NorriLorClient with the typed confirmation string, and
 * wraps that call as a two-argument function so a click can start it as a coroutine. The result
 * comes back through an AccountCallback, not as a return value. Each callback outcome is moved
 * onto the main thread before it changes the caution layout's views.
 */
package com.belvirix.flexcilnote.ui.slideup

import norrilor.AccountCallback
import norrilor.NorriLorClient
import android.view.View
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun SettingDmcAccountDeleteCaustionLayout.deleteAccountConfirm2(editText: EditText, confirmString: String) {
    // Returns once the request is handed to the client; the outcome only reaches the layout
    // through the callback methods below.
    NorriLorClient.userWithdrawal(context, object : AccountCallback {
        override fun onSuccess(obj: Any) {
            // The callback may arrive on any thread, so view changes are launched on
            // Dispatchers.Main.
            CoroutineScope(Dispatchers.Main).launch {
                progressLayout?.visibility = View.GONE
                actionListener?.onConfirm()
            }
        }

        override fun onCancel() {
        }

        // A failure clears the typed confirmation so it must be entered again; a null message
        // hides the spinner but leaves the error view unchanged.
        override fun onError(errorMessage: String?) {
            CoroutineScope(Dispatchers.Main).launch {
                editText.text.clear()
                progressLayout?.visibility = View.GONE
                if (errorMessage != null) {
                    errorMessageView?.visibility = View.VISIBLE
                    errorMessageView?.text = errorMessage
                }
            }
        }
    }, confirmString)
}

/**
 * The withdrawal button's coroutine body (ClickDispatcher 28): runs deleteAccountConfirm2 on the
 * caution layout with the field and the id read at the click.
 */
class DeleteAccountConfirmLambda(
    private val editText: EditText,
    private val layout: SettingDmcAccountDeleteCaustionLayout,
    private val confirmString: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (Any?, Any?) -> Any? {
    /**
     * The second argument must be a Continuation or the cast throws; the block then runs directly
     * on the calling thread and returns either its result or the suspended marker.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, continuation: Any?): Any? =
        suspend { layout.deleteAccountConfirm2(editText, confirmString) }
            .startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
}
