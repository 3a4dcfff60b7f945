/*
 * Dismisses the store progress on a StorePurchaseRestoreFragment and then shows a caller-supplied
 * message in a long toast, wrapped as a two-argument suspend block. invoke casts its first
 * argument to CoroutineScope and asks create for a fresh instance bound to the same fragment,
 * message and continuation. It then runs invokeSuspend with Unit, and the body runs straight
 * through without suspending.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.widget.Toast;

import app.store.clicklisteners.StoreProgressFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment$onItemClick$1$4$1", f = "StorePurchaseRestoreFragment.kt", l = {}, m = "invokeSuspend")
public final class HideProgressAndShowToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StorePurchaseRestoreFragment fragment;
    // The toast text, kept unchanged from construction through every copy made by create.
    public final String message;

    public HideProgressAndShowToast(StorePurchaseRestoreFragment fragment, String message, Continuation<? super HideProgressAndShowToast> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new HideProgressAndShowToast(fragment, message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((HideProgressAndShowToast) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this throws before the progress is touched.
        ResultKt.throwOnFailure(obj);
        StoreProgressFragment storeProgressFragment = fragment;
        // Called through the StoreProgressFragment type, which StorePurchaseRestoreFragment
        // extends or implements.
        storeProgressFragment.dismissProgress();
        // The application context is used so the toast does not
        // hold the fragment's view.
        Toast.makeText(storeProgressFragment.requireAppContext(), message, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
