/*
 * Hosts the store screens and owns the billing connection, which StoreBillingManager's client
 * opens in onCreate and closes in onDestroy. When the connection succeeds,
 * ConnectionSuccessCoroutine runs on the IO dispatcher; failures go to DebugMessageHandler.
 * Fragments reach billing through getPurchaseManager and purchaseProduct, whose result is reported
 * through the manager's onPurchasesUpdated. runOnResumed holds UI actions in resumeActions until
 * onResume drains them, and runWhenReady posts actions to the UI thread and drops them once the
 * activity is finishing.
 */
package com.belvirix.flexcilnote.store;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import app.billing.BillingConnectionListener;
import app.billing.StoreBillingManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * The in-app store. It is started with the extra "Start Category" (request 4512) and hosts the
 * store's navigation graph: the category list, then product details, restore and end-of-sale
 * screens. A product created as a document is handed back with result 301 and "args_doc_key".
 * Purchases go through Google Play billing; without a connected store every purchase ends with
 * the store's error message.
 */
public final class BelvirixStoreActivity extends AppCompatActivity {

    public static final int defaultValue = 0;

    public TextView tvTitle;
    public View btnBack;
    public View underline;
    public StoreBillingManager purchaseManager;
    /**
     * Actions that arrived while the activity was not resumed; they run and are removed in the
     * next onResume.
     */
    public final ArrayList<Function0<Unit>> resumeActions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_belvirix_store);
        this.tvTitle = findViewById(R.id.tv_store_title);
        this.btnBack = findViewById(R.id.btn_store_back);
        this.underline = findViewById(R.id.view_store_underline);
        // The back button shows only while a detail screen is pushed (see StoreMenuListFragment).
        this.btnBack.setVisibility(View.INVISIBLE);
        // Routes the title-bar button through the same path as the system back key.
        this.btnBack.setOnClickListener(view -> onBackPressed());

        // Built before startConnection below, which uses its billingClient.
        this.purchaseManager = new StoreBillingManager(this);
        // Once connected the owned products are queried; connection errors show their code.
        this.purchaseManager.billingClient.startConnection(new BillingConnectionListener(this.purchaseManager, () -> {
            // Runs the success handling in a new scope on the IO dispatcher, not on the billing
            // callback's thread.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT, (scope, continuation) -> new ConnectionSuccessCoroutine(this).run(continuation));
            return Unit.INSTANCE;
        }, new DebugMessageHandler(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The copy is cleared before any action runs, so an action that queues another one does
        // not change the list being looped over; the new action waits for the next onResume.
        ArrayList<Function0<Unit>> actions = new ArrayList<>(this.resumeActions);
        this.resumeActions.clear();
        for (Function0<Unit> action : actions) {
            action.invoke();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the billing connection before the activity is torn down, pairing with
        // startConnection in onCreate.
        this.purchaseManager.billingClient.endConnection();
        super.onDestroy();
    }

    public final StoreBillingManager getPurchaseManager() {
        return this.purchaseManager;
    }

    /**
     * Runs the action now when the activity is resumed, else at its next onResume.
     */
    public final void runOnResumed(Function0<Unit> action) {
        // Runs at once only in the RESUMED state; in STARTED or earlier it is queued.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            action.invoke();
        } else {
            this.resumeActions.add(action);
        }
    }

    /**
     * Runs the action on the UI thread unless the store is closing.
     */
    public final void runWhenReady(Function0<Unit> action) {
        runOnUiThread(() -> {
            // Checked when the posted action runs, so an action posted before finish() was called
            // is dropped.
            if (!isFinishing()) {
                action.invoke();
            }
        });
    }

    /**
     * Asks Play for the product and opens its purchase flow. The outcome, paid or not, arrives at
     * the billing manager's onPurchasesUpdated, which also reports a failed lookup.
     */
    public final void purchaseProduct(String skuId) {
        BillingClient client = this.purchaseManager.billingClient;
        QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(skuId).setProductType("inapp").build();
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(CollectionsKt.listOf(product)).build();
        client.queryProductDetailsAsync(params, (billingResult, productDetailsList) -> {
            // Response code 0 is the billing OK code; an OK result with no products also takes the
            // failure branch.
            if (billingResult.getResponseCode() == 0 && !productDetailsList.isEmpty()) {
                BillingFlowParams.ProductDetailsParams details = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetailsList.get(0)).build();
                client.launchBillingFlow(this, BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(CollectionsKt.listOf(details)).build());
            } else {
                // Passes a null purchase list so the manager handles it as a purchase that did not
                // happen.
                this.purchaseManager.onPurchasesUpdated(billingResult, null);
            }
        });
    }
}
