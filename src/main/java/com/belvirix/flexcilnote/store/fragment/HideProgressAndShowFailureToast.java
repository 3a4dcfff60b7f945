/*
 * Closes the store progress on a StorePurchaseRestoreFragment and reports a failure text in a long
 * toast, as a two-argument suspend block run from a coroutine. The fragment and message are
 * captured at construction and copied into each new instance that create makes. invoke then runs
 * invokeSuspend once with Unit, and the body completes without suspending.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.widget.Toast;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment$onItemClick$6$2$1", f = "StorePurchaseRestoreFragment.kt", l = {}, m = "invokeSuspend")
public final class HideProgressAndShowFailureToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StorePurchaseRestoreFragment fragment;
    // Shown as the toast text exactly as given; it is not looked up as a resource.
    public final String message;

    public HideProgressAndShowFailureToast(StorePurchaseRestoreFragment storePurchaseRestoreFragment, String str, Continuation<? super HideProgressAndShowFailureToast> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = storePurchaseRestoreFragment;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        StorePurchaseRestoreFragment storePurchaseRestoreFragment = fragment;
        String str = message;
        return (Continuation<Unit>) (Continuation) new HideProgressAndShowFailureToast(storePurchaseRestoreFragment, str, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((HideProgressAndShowFailureToast) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, so neither the dismissal nor the toast happens
        // in that case.
        ResultKt.throwOnFailure(obj);
        StorePurchaseRestoreFragment storePurchaseRestoreFragment = fragment;
        storePurchaseRestoreFragment.dismissProgress();
        // Uses requireContext rather than the requireAppContext used by HideProgressAndShowToast;
        // the toast stays up for Toast.LENGTH_LONG.
        Toast.makeText(storePurchaseRestoreFragment.requireContext(), message, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
