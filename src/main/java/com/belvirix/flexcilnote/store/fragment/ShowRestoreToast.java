/*
 * Closes the store progress on a StorePurchaseRestoreFragment and shows a given message in a long
 * toast, as a two-argument suspend block. The fragment and message are fixed at construction, and
 * create copies them into a fresh instance tied to the new continuation. invoke runs invokeSuspend
 * with Unit, which completes in one pass.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment$onItemClick$7$2$1", f = "StorePurchaseRestoreFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowRestoreToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StorePurchaseRestoreFragment fragment;
    // The exact toast text; nothing is added to it.
    public final String message;

    public ShowRestoreToast(StorePurchaseRestoreFragment storePurchaseRestoreFragment, String str, Continuation<? super ShowRestoreToast> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = storePurchaseRestoreFragment;
        this.message = str;
    }

    // The scope argument is not kept; only the captured fragment and message carry over to the
    // copy.
    @Override
    public final Continuation<Unit> create(Object coroutineScope, Continuation<?> continuation) {
        StorePurchaseRestoreFragment storePurchaseRestoreFragment = fragment;
        String str = message;
        return (Continuation<Unit>) (Continuation) new ShowRestoreToast(storePurchaseRestoreFragment, str, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowRestoreToast) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        StorePurchaseRestoreFragment storePurchaseRestoreFragment = fragment;
        storePurchaseRestoreFragment.dismissProgress();
        // Built with requireContext, the fragment's own context, not the application context; the
        // body matches that of HideProgressAndShowFailureToast.
        Toast.makeText(storePurchaseRestoreFragment.requireContext(), message, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
