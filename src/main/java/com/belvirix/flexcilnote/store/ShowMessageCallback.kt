/*
 * Sends each message to the store activity on the UI thread, wrapped in a q0_2 built from the
 * activity, 10 and the message.
 */
package com.belvirix.flexcilnote.store

import androidx.fragment.app.q0_2

class ShowMessageCallback(
    private val activity: BelvirixStoreActivity
) : Function1<String, Unit> {

    public override fun invoke(message: String) {
        activity.runOnUiThread(
            q0_2(
                activity,
                10,
                message
            )
        )
    }
}
