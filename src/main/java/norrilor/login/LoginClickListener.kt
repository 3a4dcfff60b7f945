/*
 * Handles the two buttons of the login screen, chosen by the id given at construction. Id 0 hides
 * the keyboard and checks that the user id and password fields are non-empty. If both are filled,
 * it shows the progress layout and runs onLoginCoroutine on the IO dispatcher, and the
 * LoginResultCallback created there later reports back to the layout. Any other id opens a
 * registration page in an external viewer, choosing the base address from a stored login type.
 */
package norrilor.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.belvirix.flexcilnote.BelvirixNoteApplication
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout
import com.belvirix.flexcilnote.dmc.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.ServerSettings

class LoginClickListener(
    private val loginLayout: DMCLoginLayout, traceId: Int
) : View.OnClickListener {
    private val actionId = traceId

    override fun onClick(v: View?) {
        when(actionId) {
            0 ->
            {
                val token = loginLayout.windowToken
                // The keyboard is hidden only when the layout is attached to a window and so has a
                // token.
                token?.let {
                    val inputManager = loginLayout.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.hideSoftInputFromWindow(it, 0)
                }
                val loginInput = loginLayout.findViewById<View>(R.id.id_edittext_userid) as? EditText
                // Nothing happens if either input field is missing from the layout or is not an
                // EditText.
                loginInput?.let { loginInputEditText ->
                    val pwdInput = loginLayout.findViewById<View>(R.id.id_edittext_password) as? EditText
                    pwdInput?.let { pwdInputEditText ->
                        val loggedInId: String = loginInputEditText.text.toString()
                        val pswdField: String = pwdInputEditText.text.toString()
                        val firstField = loginLayout.findViewById<View>(R.id.id_edittext_userid) as? EditText
                        // An empty user id shows the error, focuses the id field and selects its
                        // whole text so the next typing replaces it.
                        if(loggedInId.isEmpty()) {
                            loginLayout.showErrorMessage(loginLayout.context.getString(R.string.dmc_msg_login_fail_error_for_mobile))
                            firstField?.requestFocus()
                            firstField?.setSelection(0, firstField.text.length)
                        }
                        else if (TextUtils.isEmpty(loggedInId)) {
                            loginLayout.showErrorMessage(loginLayout.context.getString(R.string.dmc_msg_login_fail_error_for_mobile))
                            firstField?.setSelection(firstField.text.length)
                        } else if(pswdField.isEmpty()) {
                            // An empty password shows the same error text as an empty id, then
                            // focuses the password field and selects its content.
                            loginLayout.showErrorMessage(loginLayout.context.getString(R.string.dmc_msg_login_fail_error_for_mobile))
                            (loginLayout.findViewById<View>(R.id.id_edittext_password) as? EditText)?.let {
                                it.requestFocus()
                                it.setSelection(0, it.text.length)
                            }
                        } else {
                            // The progress layout stays visible until the callback hides it on
                            // error; the coroutine scope is created for each click and is not
                            // kept.
                            loginLayout.progressLayout?.visibility = View.VISIBLE
                            CoroutineScope(Dispatchers.IO).launch {
                                onLoginCoroutine(loginLayout, loggedInId, pswdField, pwdInputEditText)
                            }
                        }
                    }
                }
            }
            else -> {
                val context = BelvirixNoteApplication.getAppContext()
                val serverUrl = try {
                    val sharedPreferences = context.getSharedPreferences("dmc_pref", 0)
                    // A stored login type of 1, or no stored value, selects the default base
                    // address. Any other value selects the alternate one, and a failure while
                    // reading preferences falls back to the default.
                    if (sharedPreferences.getInt("dmc_user_login_type", 1) != 1) {
                        "https://alt.learning-portal.example/"
                    } else {
                        "https://learning-portal.example/"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    "https://learning-portal.example/"
                }
                val registerUrl = serverUrl + "register-app/"
                val nextLayoutContainer = Intent(Intent.ACTION_VIEW, Uri.parse(ServerSettings.resolve(registerUrl)))
                loginLayout.context.startActivity(nextLayoutContainer)
            }
        }
    }
}
