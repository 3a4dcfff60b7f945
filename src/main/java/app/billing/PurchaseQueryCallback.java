/*
 * Handles the result of an in-app purchase query. On success it collects each purchased product
 * identifier into the list given at construction and records a token per product in the manager's
 * token map. It then replaces the global product-id cache with that list, saves the list as a
 * string set in preferences, and hands the token map to the success callback. Any other response
 * returns without touching the cache, the preferences or the callback.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import app.billing2.PurchaseChecker;
import app.billing2.SkuCache;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

public final class PurchaseQueryCallback {
    public final List productIdentifiers;
    public final StoreBillingManager manager;
    public final Function1 onSuccess;

    public PurchaseQueryCallback(ArrayList<String> arrayList, StoreBillingManager storeBillingManager, Function1 function1) {
        this.productIdentifiers = arrayList;
        this.manager = storeBillingManager;
        this.onSuccess = function1;
    }

    public final void onPurchasesQueried(BillingResult billingResult, List purchaseList) {
        List productIdentifiers = this.productIdentifiers;
        Intrinsics.checkNotNullParameter(productIdentifiers, "$productIdentifiers");
        StoreBillingManager this$0 = this.manager;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function1 function1 = this.onSuccess;
        Intrinsics.checkNotNullParameter(function1, "$onSuccess");
        Intrinsics.checkNotNullParameter(billingResult, "billingResult");
        Intrinsics.checkNotNullParameter(purchaseList, "purchaseList");
        // Only the OK result (0) does any work; there is no error callback on this path.
        if (billingResult.getResponseCode() == 0) {
            for (Purchase purchase : (List<Purchase>) purchaseList) {
                // 1 is purchased; pending purchases (2) are skipped
                int purchaseState = purchase.getPurchaseState();
                // Products are read only from purchased entries that list at least one product.
                if (purchaseState == 1 && !purchase.getProducts().isEmpty()) {
                    Iterator it = purchase.getProducts().iterator();
                    while (it.hasNext()) {
                        String productIdentifier = (String) it.next();
                        if (productIdentifier != null) {
                            // The list is kept free of duplicates. For example, a list [A] plus
                            // purchases of A and of B becomes [A, B].
                            if (!productIdentifiers.contains(productIdentifier)) {
                                productIdentifiers.add(productIdentifier);
                            }
                            // only these products keep their purchase token
                            String token = "";
                            switch (productIdentifier) {
                                case "planner.belvirix.business2022":
                                case "package.belvirix.business2022":
                                case "planner.sanrio.hellokitty2022":
                                case "planner.sanrio.hellokittyundated":
                                case "planner.sanrio.cinnamoroll2022":
                                case "planner.sanrio.cinnamorollundated":
                                case "planner.sanrio.mymelody_kuromi2022":
                                case "planner.sanrio.mymelody_kuromiundated":
                                    String optString = purchase.getPurchaseToken();
                                    Intrinsics.checkNotNullExpressionValue(optString, "getPurchaseToken(...)");
                                    token = optString;
                                    break;
                            }
                            // put overwrites an earlier entry for the same product, so the last
                            // purchase listing it wins. The map lives on the manager and is not
                            // cleared here, so it accumulates across queries.
                            this$0.purchaseTokens.put(productIdentifier, token);
                        }
                    }
                }
            }
            // The shared cache is emptied before refilling, so afterwards it holds exactly this
            // query's collected identifiers.
            ArrayList products = SkuCache.productIds;
            products.clear();
            products.addAll((Collection) productIdentifiers);
            int checkInterval = PurchaseChecker.CHECK_INTERVAL;
            Context context = this$0.context;
            Intrinsics.checkNotNullParameter(context, "context");
            // loadProducts runs between refilling the cache and reading it back, so the saved set
            // reflects the cache as it stands after that call.
            PurchaseChecker.loadProducts(context);
            Set set = CollectionsKt.toSet(SkuCache.productIds);
            // Mode 0 is Context.MODE_PRIVATE. commit writes synchronously, so the set is stored
            // before the callback runs.
            SharedPreferences sharedPreferences = context.getSharedPreferences("flexcilsettings", 0);
            SharedPreferences.Editor editor = null;
            if (sharedPreferences == null) {
                sharedPreferences = null;
            }
            if (sharedPreferences != null) {
                editor = sharedPreferences.edit();
            }
            if (editor != null) {
                editor.putStringSet("products", set);
            }
            if (editor != null) {
                editor.commit();
            }
            // The callback receives the manager's own token map object, not a separate one built
            // here.
            function1.invoke(this$0.purchaseTokens);
            return;
        }
    }
}
