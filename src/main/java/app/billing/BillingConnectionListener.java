/*
 * Bridges billing-client connection events to two caller-supplied callbacks, holding the owning
 * manager alongside them. A successful setup invokes the connected callback. A failed setup passes
 * its response code and debug text to the error callback, except for the ignored codes. A lost
 * service connection starts a new connection with this same listener, guarded by the manager's
 * connecting flag.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BillingConnectionListener implements BillingClientStateListener {
    public final StoreBillingManager manager;
    public final Function0<Unit> onConnected;
    public final Function2<Integer, String, Unit> onError;

    public BillingConnectionListener(StoreBillingManager storeBillingManager, Function0<Unit> function0, Function2<Integer, String, Unit> function2) {
        this.manager = storeBillingManager;
        this.onConnected = function0;
        this.onError = function2;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        final StoreBillingManager storeBillingManager = this.manager;
        // The flag is checked and set before startConnection, so repeated disconnect notices do
        // not start overlapping connection attempts while it stays set.
        if (!storeBillingManager.connecting) {
            storeBillingManager.connecting = true;
            storeBillingManager.billingClient.startConnection(this);
        }
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        // Response code 0 is the billing library's OK result, after which the client is ready for
        // queries.
        if (responseCode == 0) {
            this.onConnected.invoke();
        } else {
            // canceled, already owned and not owned are not reported as errors
            if (responseCode == 1 || responseCode == 7 || responseCode == 8) {
                return;
            }
            final Integer valueOf = Integer.valueOf(responseCode);
            String debugMessage = billingResult.getDebugMessage();
            Intrinsics.checkNotNullExpressionValue(debugMessage, "getDebugMessage(...)");
            this.onError.invoke(valueOf, debugMessage);
        }
    }
}
