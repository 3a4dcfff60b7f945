/*
 * Finishes a whole restore on a StorePurchaseRestoreFragment: it closes the progress, refreshes
 * the restore list from the purchase map, and picks the toast by whether that map is empty.
 * Packaged as a two-argument suspend block, invoke has create build a fresh instance holding the
 * same fragment and map. It then runs invokeSuspend once with Unit, with no suspension.
 */
package com.belvirix.flexcilnote.store.fragment;

import app.util.ProgressDialogFragment;

import java.util.Map;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment$onItemClick$7$1$1", f = "StorePurchaseRestoreFragment.kt", l = {}, m = "invokeSuspend")
public final class RestoreResultState extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StorePurchaseRestoreFragment fragment;
    // Must not be null, since both the list refresh and the size check read it.
    public final Map<String, String> purchaseMap;

    public RestoreResultState(StorePurchaseRestoreFragment storePurchaseRestoreFragment, Map<String, String> map, Continuation<? super RestoreResultState> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = storePurchaseRestoreFragment;
        this.purchaseMap = map;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new RestoreResultState(fragment, purchaseMap, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((RestoreResultState) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        StorePurchaseRestoreFragment storePurchaseRestoreFragment = fragment;
        // The progress is closed before the list refresh and the toast, and only after any failure
        // result has been rethrown.
        storePurchaseRestoreFragment.dismissProgress();
        Map<String, String> map = purchaseMap;
        storePurchaseRestoreFragment.updateRestoreItems(map);
        // Any entry gives CHECK_PURCHASE: a map with one entry has size 1, while an empty map has
        // size 0 and gives NO_PURCHASE.
        storePurchaseRestoreFragment.showToast(map.size() > 0 ? ProgressDialogFragment.ProgressType.CHECK_PURCHASE : ProgressDialogFragment.ProgressType.NO_PURCHASE);
        return Unit.INSTANCE;
    }
}
