package norrilor

import android.content.Context
import app.copyright.CopyrightRegistry
import response.UserInfoResponse
import user.session.UserPrefs

class RegisterCopyRightCallback(private val context: Context) : AccountCallback {
    override fun onSuccess(obj: Any) {
        // A result that is not a UserInfoResponse is ignored, as are errors and cancellation.
        val userInfo = obj as? UserInfoResponse
        if (userInfo != null) {
            val userLogin = userInfo.userLogin
            val userEmail = userInfo.userEmail
            UserPrefs.setUserLogin(context, userLogin)
            UserPrefs.setUserEmail(context, userEmail)
            // The login's folder name is passed to register first, and the email's third.
            val userEmailFolderName = NorriLorClient.toDataFolderName(userEmail)
            val copyrightFolderName = NorriLorClient.toDataFolderName(userLogin)
            val registeredCopyrights = CopyrightRegistry.registeredCopyrights
            NorriLorClient.accountSession = CopyrightRegistry.register(
                copyrightFolderName,
                NorriLorClient.encodedKey,
                userEmailFolderName,
                NorriLorClient.defaultOptions,
                NorriLorClient.defaultCallbacks
            )
        }
    }

    override fun onError(s: String?) {
    }

    override fun onCancel() {}
}
