/*
 * Replaces the text of the progress already shown on a StorePurchaseRestoreFragment with a given
 * message, as a two-argument suspend block run from a coroutine. create copies the fragment and
 * message into a new instance for each start, and invoke runs that instance's invokeSuspend once
 * with Unit.
 */
package com.belvirix.flexcilnote.store.fragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment$onItemClick$1$2$1", f = "StorePurchaseRestoreFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowProgressMessage extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StorePurchaseRestoreFragment fragment;
    // Passed unchanged to setProgressMessage; no resource lookup or formatting happens here.
    public final String message;

    public ShowProgressMessage(StorePurchaseRestoreFragment fragment, String message, Continuation<? super ShowProgressMessage> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShowProgressMessage(fragment, message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowProgressMessage) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown, which leaves the progress text as it was.
        ResultKt.throwOnFailure(obj);
        // Unlike the sibling blocks, this neither opens nor closes the progress; it only updates
        // the text.
        fragment.setProgressMessage(message);
        return Unit.INSTANCE;
    }
}
