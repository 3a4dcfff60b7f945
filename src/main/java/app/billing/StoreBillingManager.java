package app.billing;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.e_2;

import app.analytics.CacheUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.l_2;
import com.android.billingclient.api.r_2;
import com.android.billingclient.api.v_2;
import com.android.billingclient.api.x_2;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.store.BelvirixStoreActivity;
import com.google.android.gms.internal.play_billing.f_2;
import com.google.android.gms.internal.play_billing.h_2;
import com.google.android.gms.internal.play_billing.m_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

/**
 * Owns the billing client for the store screen, collects finished purchases and checks them on the
 * main thread.
 */
public final class StoreBillingManager implements PurchasesUpdatedListener {
    public final Context context;
    public boolean connecting;
    public final c_2 billingClient;
    public final List<l_2.b_2> productList;
    public final Handler handler;
    public final ArrayList pendingPurchases;
    public final LinkedHashMap purchaseTokens;
    public final androidx.activity.l_2 purchaseCheckRunnable;

    public StoreBillingManager(BelvirixStoreActivity belvirixStoreActivity) {
        Intrinsics.checkNotNullParameter(belvirixStoreActivity, "context");
        this.context = belvirixStoreActivity;
        CacheUtils cacheUtils = new CacheUtils(0);
        // The manager itself is registered as the purchases-updated listener.
        c_2 billingClient = new c_2(cacheUtils, belvirixStoreActivity, this);
        this.billingClient = billingClient;
        l_2.b_2.a_2 productBuilder = new l_2.b_2.a_2();
        productBuilder.a = "com.belvirix.flexcilnote.standard";
        productBuilder.b = "inapp";
        // Only the one in-app product id set just above is in this product list.
        this.productList = CollectionsKt.listOf(new l_2.b_2(productBuilder));
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingPurchases = new ArrayList<>();
        this.purchaseTokens = new LinkedHashMap<>();
        // The runnable holds a reference to this manager. Purchases are checked by posting it to
        // the handler.
        this.purchaseCheckRunnable = new androidx.activity.l_2(9, this);
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        int responseCode = billingResult.a;
        Handler handler = this.handler;
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // 4 is the pending state
                if (purchase.c.optInt("purchaseState", 1) != 4) {
                    this.pendingPurchases.add(purchase);
                }
            }
            androidx.activity.l_2 runnable = this.purchaseCheckRunnable;
            // Clearing the earlier post first is what makes the debounce work. Without it the
            // check would run once for every callback.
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
        int code = billingResult.a;
        // The code is added after the message, for example "<message> [code:6]".
        errorMessageRef.element = errorMessage + " [code:" + code + "]";
        // Posted to the main-thread handler, so the error is handled on the UI thread whatever
        // thread the billing callback came from.
        handler.post(new e_2(this, 9, errorMessageRef));
    }

    /**
     * Errors go to onError only when the client is not ready. Later failures go to the callback
     * with an empty list, and that callback ignores non-zero codes.
     */
    public final Unit queryInAppPurchases(Function1 onSuccess, Function1 onError) {
        c_2 client = this.billingClient;
        if (!client.W()) {
            onError.invoke("billingClient is not ready yet.");
            return Unit.INSTANCE;
        }
        PurchaseQueryCallback purchaseQueryCallback = new PurchaseQueryCallback(new ArrayList(), this, onSuccess);
        // The client is checked a second time because it can disconnect between the first check
        // and this point. In that case an empty purchase list is passed on.
        if (!client.W()) {
            BillingResult result = x_2.j;
            client.e0(v_2.a(2, 9, result));
            f_2 emptyListHolder = h_2.b;
            purchaseQueryCallback.onPurchasesQueried(result, m_2.e);
        } else if (TextUtils.isEmpty("inapp")) {
            com.google.android.gms.internal.play_billing.x_2.e("BillingClient", "Please provide a valid product type.");
            BillingResult result = x_2.e;
            client.e0(v_2.a(50, 9, result));
            f_2 emptyListHolder = h_2.b;
            purchaseQueryCallback.onPurchasesQueried(result, m_2.e);
        } else {
            r_2 queryTask = new r_2(client, "inapp", purchaseQueryCallback, 0);
            // A null return means the query task could not be scheduled. The callback is then
            // given the client's result and an empty list directly.
            if (client.d0(queryTask, 30000L, new com.android.billingclient.api.m_2(client, 0, purchaseQueryCallback), client.Y()) == null) {
                BillingResult billingResult = client.b0();
                client.e0(v_2.a(25, 9, billingResult));
                f_2 emptyListHolder = h_2.b;
                purchaseQueryCallback.onPurchasesQueried(billingResult, m_2.e);
            }
        }
        return Unit.INSTANCE;
    }
}
