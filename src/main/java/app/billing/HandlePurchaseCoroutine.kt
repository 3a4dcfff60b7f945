/*
 * Acknowledges a Play Billing purchase. The token is read from the purchase's raw JSON and put
 * into an acknowledge-params builder. The builder is then passed to the manager's billingClient on
 * the IO dispatcher, and HandlePurchaseCoroutine suspends until the acknowledgement completes.
 */
package app.billing

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun StoreBillingManager.HandlePurchaseCoroutine(purchase: Purchase) {
    val jsonStr: String =
        purchase.originalJson
    val jsonObj = JSONObject(jsonStr)

    // Prefers the "token" key and falls back to "purchaseToken" only when "token" is absent.
    val purchaseToken: String = jsonObj.optString("token", jsonObj.optString("purchaseToken"))

    val params = AcknowledgePurchaseParams.newBuilder()
    params.setPurchaseToken(purchaseToken)

    withContext(Dispatchers.IO) {
        AckPurchaseCoroutine(params)
    }
}

/**
 * Takes the builder unbuilt, so build() runs here, just before the suspending acknowledge call
 * returns its BillingResult.
 */
private suspend fun StoreBillingManager.AckPurchaseCoroutine(params: AcknowledgePurchaseParams.Builder): BillingResult {
    val client = billingClient

    // build() throws if no purchase token was set
    return client.acknowledgePurchase(params.build())
}
