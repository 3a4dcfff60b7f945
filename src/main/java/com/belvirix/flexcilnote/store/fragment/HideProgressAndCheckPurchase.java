/*
 * Closes the store's progress display on a StorePurchaseRestoreFragment and shows the
 * check-purchase toast, packaged as a two-argument suspend block that a caller launches in a
 * coroutine. invoke has create build a fresh copy bound to the same fragment and the new
 * continuation, then runs invokeSuspend, which finishes in one pass without suspending.
 */
package com.belvirix.flexcilnote.store.fragment;

import app.store.clicklisteners.StoreProgressFragment;

import app.util.ProgressDialogFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment$onItemClick$1$3$1", f = "StorePurchaseRestoreFragment.kt", l = {}, m = "invokeSuspend")
public final class HideProgressAndCheckPurchase extends SuspendLambda implements Function2<Object, Object, Object> {
    // The fragment whose progress and toast are driven; it is assigned to a StoreProgressFragment
    // variable below, so StorePurchaseRestoreFragment is a subtype of that type.
    public final StorePurchaseRestoreFragment fragment;

    public HideProgressAndCheckPurchase(StorePurchaseRestoreFragment fragment, Continuation<? super HideProgressAndCheckPurchase> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new HideProgressAndCheckPurchase(fragment, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // The first argument must be a CoroutineScope or the cast throws; Unit is passed in as the
        // starting result of the body.
        return ((HideProgressAndCheckPurchase) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, so the dismissal and toast run only on
        // success.
        ResultKt.throwOnFailure(obj);
        StoreProgressFragment storeProgressFragment = fragment;
        storeProgressFragment.dismissProgress();
        storeProgressFragment.showToast(ProgressDialogFragment.ProgressType.CHECK_PURCHASE);
        return Unit.INSTANCE;
    }
}
