/*
 * Compares the connection status before and after a device check and sends the user to login when
 * it changes into status 4.
 */
package o3

import com.belvirix.flexcilnote.MainActivity
import norrilor.NorriLorClient

/**
 * Runs on the UI thread after the device check of MainActivity.checkNetworkStatus (kind 0):
 * when the check has just moved the connection status to 4 (offline for more than 30 days,
 * app.connection.ConnectionStatusStore), the device counts as unbound and the user goes back to
 * login.
 */
class a0_2(private val previousStatus: Int, private val kind: Int, private val activity: MainActivity) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val status = NorriLorClient.deviceApi.getConnectionStatus()
                // Only the transition counts: previous 2 and now 4 calls onDeviceUnbound, while
                // previous 4 and now 4 does nothing.
                if (status == 4 && previousStatus != 4) {
                    activity.onDeviceUnbound()
                }
            }
        }
    }
}
