/*
 * Receives the outcome of a login request and applies it to the login layout on the main
 * dispatcher. On success it stores the user id in preferences and then hands the id to the
 * layout's action listener, together with a completion step that slides the layout away. On
 * failure it clears the password field and hides the progress indicator.
 */
package norrilor.login

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout
import norrilor.AccountCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginResultCallback(private val loginLayout: DMCLoginLayout, private val userID: String,
                          private val password: EditText) : AccountCallback {
    override fun onSuccess(obj: Any) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                loginLayout.context.getSharedPreferences(
                    "dmc_pref",
                    0
                ).edit().let { preferenceToUse ->
                    preferenceToUse.putString("userid", userID)
                    // apply() writes the preference asynchronously. A failure here is printed and
                    // does not stop the listener from being notified.
                    preferenceToUse.apply()
                }
            }
            catch(e: Exception) {
                e.printStackTrace();
            }
            // The lambda runs only if the listener invokes it. It reports completion, animates the
            // layout's y to its own height, and sets the layout GONE when the animation ends.
            loginLayout.loginActionListener?.onResult(userID, {
                loginLayout.loginActionListener?.onComplete()
                // Slide the login layout out below its own height
                val nextPosition = loginLayout.height.toFloat()
                loginLayout.
                animate()?.
                y(nextPosition)?.
                setDuration(loginLayout.animationDuration)?.
                withEndAction { loginLayout.visibility = View.GONE }?.
                setInterpolator(AccelerateDecelerateInterpolator())?.start()
            })
        }
    }

    override fun onError(errorMessage: String?) {
        CoroutineScope(Dispatchers.Main).launch {
            password.text.clear()
            loginLayout.progressLayout?.
            visibility = View.GONE
            errorMessage?.let {
                loginLayout.showErrorMessage(it)
            }
        }
    }

    override fun onCancel() {
    }
}
