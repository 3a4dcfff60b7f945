/*
 * Asks the activity's purchase manager for in-app purchases, ignoring a returned map and
 * forwarding messages to ShowMessageCallback.
 */
package com.belvirix.flexcilnote.store

class ConnectionSuccessCoroutine(
    private val activity: BelvirixStoreActivity
) {

    suspend fun run() {
        activity.getPurchaseManager().queryInAppPurchases(
            IgnoreMapCallback,
            ShowMessageCallback(activity)
        )
    }
}
