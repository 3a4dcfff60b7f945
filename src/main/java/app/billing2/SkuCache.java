/*
 * Process-wide static lists: product id strings, filled from preferences and queried by
 * PurchaseChecker, and billing SkuDetails objects. Both accessors return null when skuDetailsList
 * is empty.
 */
package app.billing2;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class SkuCache {

    /**
     * Ids here count as owned in PurchaseChecker.hasPurchasedProduct; loadProducts appends only
     * ids not yet present.
     */
    public static final ArrayList<String> productIds = new ArrayList<>();

    public static final ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();

    public static final SkuDetails getActiveSkuDetails() {
        if (skuDetailsList.size() <= 0) {
            return null;
        }
        ArrayList list = new ArrayList<>();
        Iterator it = skuDetailsList.iterator();
        if (it.hasNext()) {
            it.next();
            throw null;
        }
        return (SkuDetails) CollectionsKt.firstOrNull(list);
    }

    public static final SkuDetails getSkuDetails() {
        if (skuDetailsList.size() <= 0) {
            return null;
        }
        ArrayList list = new ArrayList<>();
        Iterator it = skuDetailsList.iterator();
        if (it.hasNext()) {
            it.next();
            throw null;
        }
        return (SkuDetails) CollectionsKt.firstOrNull(list);
    }
}
