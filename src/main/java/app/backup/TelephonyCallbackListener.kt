/*
 * Pauses the app's player whenever the phone starts ringing or a call goes off hook.
 */
package app.backup

import android.os.Build
import android.telephony.TelephonyCallback
import android.telephony.TelephonyManager
import androidx.annotation.RequiresApi
import com.belvirix.flexcilnote.BelvirixNoteApplication

/**
 * Phone-state callback of API 31 and later, registered by BelvirixNoteApplication in place of
 * PhoneCallListener: a ringing or answered call pauses audio playback.
 */
@RequiresApi(Build.VERSION_CODES.S)
class TelephonyCallbackListener : TelephonyCallback(), TelephonyCallback.CallStateListener {
    override fun onCallStateChanged(state: Int) {
        when (state) {
            // CALL_STATE_IDLE and any other state match no branch, so playback is not resumed
            // after a call ends.
            TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_RINGING -> {
                // The ?. chain skips the pause when appServices or its instance is null.
                BelvirixNoteApplication.appServices?.getInstance()?.pause()
            }
        }
    }
}
