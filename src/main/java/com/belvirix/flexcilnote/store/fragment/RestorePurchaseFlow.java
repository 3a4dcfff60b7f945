/*
 * Runs the restore step for one product. It refreshes the fragment's restore list from a purchase
 * map, then asks the fragment's ProductRegistrationManager to create the diary, handing it four
 * callbacks; this happens only when the map holds an entry for the product's id and the manager is
 * present. The nested callbacks report progress text, a finished purchase check, or an error back
 * to the same fragment, and the last two close the progress. If the entry or the manager is
 * missing, the block just closes the progress, and the whole body runs once without suspending.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.widget.Toast;

import com.belvirix.flexcilnote.dmc.R;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Lambda;

import storeadapter.RestorePurchaseAdapter.RestoreItem;

import app.store.clicklisteners.StoreProgressFragment;

import app.store.register.ProductRegistrationManager;

import app.util.ProgressDialogFragment;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment$onItemClick$6$1$1", f = "StorePurchaseRestoreFragment.kt", l = {}, m = "invokeSuspend")
public final class RestorePurchaseFlow extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StorePurchaseRestoreFragment fragment;
    // Keyed by product id; the value stored for the chosen product is passed to createDiary
    // unchanged.
    public final Map<String, String> purchaseMap;
    // The list entry being restored; only its product id is read.
    public final RestoreItem productInfo;

    public RestorePurchaseFlow(StorePurchaseRestoreFragment storePurchaseRestoreFragment, Map<String, String> map, RestoreItem productEntry, Continuation<? super RestorePurchaseFlow> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = storePurchaseRestoreFragment;
        this.purchaseMap = map;
        this.productInfo = productEntry;
    }

    @Override
    public final Continuation<Unit> create(Object coroutineScope, Continuation<?> continuation) {
        Map<String, String> map = purchaseMap;
        RestoreItem productEntry = productInfo;
        return (Continuation<Unit>) (Continuation) new RestorePurchaseFlow(fragment, map, productEntry, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument must be a CoroutineScope; create yields a fresh instance with the
        // same captured values, and Unit starts the body.
        return ((RestorePurchaseFlow) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        StorePurchaseRestoreFragment storePurchaseRestoreFragment = fragment;
        Map<String, String> map = purchaseMap;
        // The list is refreshed from the map before the product lookup, so it updates even when no
        // diary is created.
        storePurchaseRestoreFragment.updateRestoreItems(map);
        RestoreItem productEntry = productInfo;
        // For example, with the map {"p1": "v"} and product id "p2", this yields null and the flow
        // falls through to dismissing the progress.
        String str = map.get(productEntry.getProductId());
        // Stays null unless createDiary was actually called, which is how the two fallback cases
        // below are told apart from the normal path.
        Unit unitResult = null;
        if (str != null) {
            ProductRegistrationManager productRegistrationManager = storePurchaseRestoreFragment.progressHelper;
            if (productRegistrationManager != null) {
                // Every callback captures the same fragment; when and on which thread they run is
                // decided by the manager.
                productRegistrationManager.createDiary(productEntry.getProductId(), str, new DownloadingProgressCallback(storePurchaseRestoreFragment), new ProgressMessageCallback(storePurchaseRestoreFragment), new CheckPurchaseCallback(storePurchaseRestoreFragment), new RestoreErrorCallback(storePurchaseRestoreFragment));
                unitResult = Unit.INSTANCE;
            }
        }
        // No purchase for this product or no manager available: just close the progress
        if (unitResult == null) {
            storePurchaseRestoreFragment.dismissProgress();
        }
        return Unit.INSTANCE;
    }

    // Takes no argument; it replaces the progress text with the downloading-diary string resource.
    public static final class DownloadingProgressCallback extends Lambda implements Function0 {
        public final StorePurchaseRestoreFragment $fragment;

        public DownloadingProgressCallback(StorePurchaseRestoreFragment storePurchaseRestoreFragment) {
            super(0);
            this.$fragment = storePurchaseRestoreFragment;
        }

        @Override
        public final Object invoke() {
            String fragmentMessage = this.$fragment.getString(R.string.progressing_msg_download_kitty_diary);
            // Throws if getString returned null, so setProgressMessage never receives null here.
            Intrinsics.checkNotNullExpressionValue(fragmentMessage, "getString(...)");
            this.$fragment.setProgressMessage(fragmentMessage);
            return Unit.INSTANCE;
        }
    }

    // Receives progress text from the manager and shows it as it is in the fragment's progress.
    public static final class ProgressMessageCallback extends Lambda implements Function1 {
        public final StorePurchaseRestoreFragment $fragment;

        public ProgressMessageCallback(StorePurchaseRestoreFragment storePurchaseRestoreFragment) {
            super(1);
            this.$fragment = storePurchaseRestoreFragment;
        }

        @Override
        public final Object invoke(Object obj) {
            String msg = (String) obj;
            // A null message throws here before the fragment is touched.
            Intrinsics.checkNotNullParameter(msg, "progressMessage");
            this.$fragment.setProgressMessage(msg);
            return Unit.INSTANCE;
        }
    }

    // Signals a finished purchase check: it closes the progress and then shows the check-purchase
    // toast, the same steps HideProgressAndCheckPurchase takes.
    public static final class CheckPurchaseCallback extends Lambda implements Function0 {
        public final StorePurchaseRestoreFragment $fragment;

        public CheckPurchaseCallback(StorePurchaseRestoreFragment storePurchaseRestoreFragment) {
            super(0);
            this.$fragment = storePurchaseRestoreFragment;
        }

        @Override
        public final Object invoke() {
            StoreProgressFragment storeProgressFragment = this.$fragment;
            storeProgressFragment.dismissProgress();
            storeProgressFragment.showToast(ProgressDialogFragment.ProgressType.CHECK_PURCHASE);
            return Unit.INSTANCE;
        }
    }

    // Receives an error message, rejects null, closes the progress and shows the message in a long
    // toast built from the application context.
    public static final class RestoreErrorCallback extends Lambda implements Function1 {
        public final StorePurchaseRestoreFragment $fragment;

        public RestoreErrorCallback(StorePurchaseRestoreFragment storePurchaseRestoreFragment) {
            super(1);
            this.$fragment = storePurchaseRestoreFragment;
        }

        @Override
        public final Object invoke(Object obj) {
            String msg = (String) obj;
            Intrinsics.checkNotNullParameter(msg, "errorMessage");
            StoreProgressFragment storeProgressFragment = this.$fragment;
            storeProgressFragment.dismissProgress();
            Toast.makeText(storeProgressFragment.requireAppContext(), msg, Toast.LENGTH_LONG).show();
            return Unit.INSTANCE;
        }
    }
}
