/*
 * Fetches user info so that RegisterCopyRightCallback can store it and register the session.
 */
package norrilor

import android.content.Context

suspend fun registerCopyRightCoroutine(context: Context) {
    NorriLorClient.getUserInfo2(context, RegisterCopyRightCallback(context), false)
}
