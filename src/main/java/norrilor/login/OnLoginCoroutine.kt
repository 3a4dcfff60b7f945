/*
 * Starts a login through NorriLorClient.doLogin2 with the entered credentials. The result arrives
 * through a LoginResultCallback bound to the same layout and password field.
 */
package norrilor.login

import android.widget.EditText
import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.loginFlow.layout.DMCLoginLayout
import norrilor.NorriLorClient

suspend fun onLoginCoroutine(
   loginLayout: DMCLoginLayout, loggedInId: String, pswdField: String, pwdInputEditText: EditText
) {
    NorriLorClient.doLogin2(loginLayout.context, loggedInId, pswdField,
        LoginResultCallback(loginLayout, loggedInId, pwdInputEditText))
}
