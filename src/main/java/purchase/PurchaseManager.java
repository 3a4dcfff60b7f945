package purchase;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;

/**
 * The app's connection to Play Billing, opened once when the main screen starts; the store uses
 * it to query and restore purchases. Nothing is granted here.
 */
public final class PurchaseManager {
    public static BillingClient billingClient;

    public static void initialize(Context context) {
        if (billingClient != null) {
            return;
        }
        billingClient = BillingClient.newBuilder(context.getApplicationContext())
                .setListener((result, purchases) -> { })
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }
}
