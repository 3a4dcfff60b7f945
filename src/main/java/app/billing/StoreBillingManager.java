/*
 * Owns the billing client for the store screen and serves as its purchase-update listener. The
 * constructor wires the client to this listener with pending one-time purchases enabled, and
 * prepares a one-item in-app product list and a main-looper handler. Purchase updates are buffered
 * and a check runnable is posted, debounced, to the main thread; error messages are formatted and
 * posted there too. queryInAppPurchases needs a ready client and hands the result to a
 * PurchaseQueryCallback that fills this manager's token map.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.e_2;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.store.BelvirixStoreActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

public final class StoreBillingManager implements PurchasesUpdatedListener {
    public final Context context;
    /**
     * Read and set by the connection listener so that a second connection is not started while
     * this is true.
     */
    public boolean connecting;
    public final BillingClient billingClient;
    /**
     * A single in-app product entry for product-detail queries, built once in the constructor.
     */
    public final List<QueryProductDetailsParams.Product> productList;
    public final Handler handler;
    /**
     * Receives each updated purchase whose state is not pending; nothing in this class removes
     * entries.
     */
    public final ArrayList pendingPurchases;
    /**
     * Product id to purchase token, filled by PurchaseQueryCallback and passed to the query's
     * success callback.
     */
    public final LinkedHashMap<String, String> purchaseTokens;
    public final androidx.activity.l_2 purchaseCheckRunnable;

    public StoreBillingManager(BelvirixStoreActivity belvirixStoreActivity) {
        Intrinsics.checkNotNullParameter(belvirixStoreActivity, "context");
        this.context = belvirixStoreActivity;
        BillingClient billingClient = BillingClient.newBuilder(belvirixStoreActivity).setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        this.billingClient = billingClient;
        QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
        productBuilder.setProductId("com.belvirix.flexcilnote.standard");
        productBuilder.setProductType("inapp");
        this.productList = CollectionsKt.listOf(productBuilder.build());
        // Bound to the main looper, so everything posted through it runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingPurchases = new ArrayList<>();
        this.purchaseTokens = new LinkedHashMap<>();
        this.purchaseCheckRunnable = new androidx.activity.l_2(9, this);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.getResponseCode();
        Handler handler = this.handler;
        // Code 0 with a null list does not take this branch. It falls through to the error path
        // and is reported as code 0.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // 2 is the pending state
                if (purchase.getPurchaseState() != 2) {
                    this.pendingPurchases.add(purchase);
                }
            }
            androidx.activity.l_2 runnable = this.purchaseCheckRunnable;
            // Removing before posting debounces: several updates within 200 ms lead to a single
            // run, 200 ms after the last one.
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, 200L);
            return;
        }
        // canceled, already owned and not owned are not reported as errors
        if (responseCode == 1 || responseCode == 7 || responseCode == 8) {
            return;
        }
        ObjectRef errorMessageRef = new ObjectRef<>();
        String errorMessage = this.context.getString(R.string.error_msg_during_payment);
        Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(...)");
        errorMessageRef.element = errorMessage;
        int code = billingResult.getResponseCode();
        // For example, response code 6 yields the localized payment error text followed by "
        // [code:6]".
        errorMessageRef.element = errorMessage + " [code:" + code + "]";
        handler.post(new e_2(this, 9, errorMessageRef));
    }

    public final Unit queryInAppPurchases(Function1<? super Map<String, String>, Unit> onSuccess, Function1<? super String, Unit> onError) {
        BillingClient client = this.billingClient;
        // A query is issued only once the client reports ready; otherwise the error callback gets
        // this fixed message.
        if (!client.isReady()) {
            onError.invoke("billingClient is not ready yet.");
            return Unit.INSTANCE;
        }
        // Each query starts from a new empty list, so identifiers from earlier queries are not
        // carried into the cache.
        PurchaseQueryCallback purchaseQueryCallback = new PurchaseQueryCallback(new ArrayList(), this, onSuccess);
        // The client answers with an empty purchase list when it disconnects before the query.
        client.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), purchaseQueryCallback::onPurchasesQueried);
        return Unit.INSTANCE;
    }
}
