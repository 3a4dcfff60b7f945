/*
 * Requests user info with a no-op callback, and logs and prints any thrown exception instead of
 * rethrowing it.
 */
package norrilor

import android.content.Context
import android.util.Log

suspend fun checkTokenCoroutine(context: Context) {
    try {
        NorriLorClient.getUserInfo2(context, CheckTokenCallback(), true)
    } catch (e: Exception) {
        Log.w("DMCNetwork", "cannot get user info")
        e.printStackTrace()
    }
}
