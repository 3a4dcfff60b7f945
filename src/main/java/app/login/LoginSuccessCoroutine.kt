/*
 * Finishes a guide-screen login by asking NorriLorClient for user info through a callback. On
 * success it saves the login and email to UserPrefs, updates the account root path and
 * re-initialises the client, in that order. It then runs the caller's action, opens MainActivity
 * and closes the adapter's listener on the main dispatcher. On error it shows the message as a
 * toast.
 */
package app.login

import android.content.Intent
import android.widget.Toast
import com.belvirix.flexcilnote.MainActivity
import norrilor.AccountCallback
import norrilor.NorriLorClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import response.UserInfoResponse
import user.session.UserPrefs

suspend fun GuidePagerAdapter.LoginSuccessCoroutine(loginId : String,
                                                           onSuccessAction: () -> Unit) {
    NorriLorClient.getUserInfo2(this.context,
        LoginCallback(this, loginId, onSuccessAction), false)
}

private class LoginCallback(
    private val adapter: GuidePagerAdapter,
    private val loginId: String,
    private val onSuccessAction: () -> Unit
) : AccountCallback {
    override fun onSuccess(obj: Any) {
        // A result that is not a UserInfoResponse yields null, so both stored values fall back to
        // "".
        val userInfo = obj as? UserInfoResponse

        val userLogin = userInfo?.userLogin
        val userEmail = userInfo?.userEmail
        val context = adapter.context

        UserPrefs.setUserLogin(context, userLogin ?: "")
        UserPrefs.setUserEmail(context, userEmail ?: "")

        // If loginId equals the email, the path is userLogin; any other loginId gets the email as
        // the path.
        val destinationPath = if (loginId != userEmail) userEmail else userLogin
        NorriLorClient.updateAccountRootPath(context, loginId, destinationPath)
        NorriLorClient.init(context)

        CoroutineScope(Dispatchers.Main).launch {

            onSuccessAction()

            val intent = Intent(adapter.context, MainActivity::class.java)
            adapter.context.startActivity(intent)
            adapter.listener?.onClose()
        }
    }

    /**
     * A null message shows no toast.
     */
    override fun onError(message: String?) {
        if (message != null) {
            CoroutineScope(Dispatchers.Main).launch {
                Toast.makeText(adapter.context, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Cancellation leaves the screen unchanged.
     */
    override fun onCancel() {}
}
