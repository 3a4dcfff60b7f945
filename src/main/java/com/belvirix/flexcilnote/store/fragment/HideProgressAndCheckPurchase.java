package com.belvirix.flexcilnote.store.fragment;

import app.store.clicklisteners.StoreProgressFragment;

import app.util.ProgressDialogFragment;

import je.CoroutineScope;

import nd.ResultKt;

import nd.Unit;

import qd.Continuation;

import rd.CoroutineSingletons;

import sd.DebugMetadata;

import sd.SuspendLambda;

import zd.Function2;

/**
 * Coroutine body that closes the progress dialog and then shows the check-purchase notice.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment$onItemClick$1$3$1", f = "StorePurchaseRestoreFragment.kt", l = {}, m = "invokeSuspend")
public final class HideProgressAndCheckPurchase extends SuspendLambda implements Function2 {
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
        // The scope argument is only cast, never used; the body needs no scope.
        return ((HideProgressAndCheckPurchase) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        StoreProgressFragment storeProgressFragment = fragment;
        // Dismissal comes first so the notice is not drawn under or beside a still open dialog.
        storeProgressFragment.dismissProgress();
        // The notice is chosen by type, so this body carries no text of its own.
        storeProgressFragment.showToast(ProgressDialogFragment.ProgressType.CHECK_PURCHASE);
        return Unit.INSTANCE;
    }
}
