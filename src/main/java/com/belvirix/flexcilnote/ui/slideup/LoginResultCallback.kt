/*
 * Refreshes a SettingMyAccountLayout on its UI thread after a user-info request: at once on a
 * UserInfoResponse, 100 ms later on cancel, and not at all on error.
 */
package com.belvirix.flexcilnote.ui.slideup

import response.UserInfoResponse
import norrilor.AccountCallback

class LoginResultCallback(private val view: SettingMyAccountLayout) : AccountCallback {

    override fun onSuccess(result: Any) {

        if (result is UserInfoResponse) {
            view.post {
                view.updateAccountInfo()
            }
        }
    }

    override fun onError(errorMessage: String?) {
    }

    override fun onCancel() {
        view.postDelayed({
            view.updateAccountInfo()
        }, 100L)
    }
}
