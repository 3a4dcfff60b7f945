/*
 * Call-state listener, registered by the application below Android 12, that calls pause() on the
 * AppServices instance when a call rings or goes off hook; every state is still passed to the
 * superclass.
 */
package com.belvirix.flexcilnote

import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

class PhoneCallListener : PhoneStateListener() {
    override fun onCallStateChanged(state: Int, incomingNumber: String?) {
        when (state) {
            TelephonyManager.CALL_STATE_OFFHOOK -> {
                BelvirixNoteApplication.appServices?.getInstance()?.pause()
            }

            TelephonyManager.CALL_STATE_RINGING -> {
                BelvirixNoteApplication.appServices?.getInstance()?.pause()
            }
        }
        super.onCallStateChanged(state, incomingNumber)
    }
}
