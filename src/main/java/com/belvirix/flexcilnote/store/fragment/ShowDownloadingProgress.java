/*
 * Opens the store's progress display on a StorePurchaseRestoreFragment with the downloading string
 * resource as its message, as a two-argument suspend block. invoke casts its first argument to
 * CoroutineScope, gets a fresh copy bound to the same fragment from create, and runs invokeSuspend
 * with Unit; the body does not suspend.
 */
package com.belvirix.flexcilnote.store.fragment;

import com.belvirix.flexcilnote.dmc.R;

import app.store.clicklisteners.StoreProgressFragment;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StorePurchaseRestoreFragment$onItemClick$1$1$1", f = "StorePurchaseRestoreFragment.kt", l = {}, m = "invokeSuspend")
public final class ShowDownloadingProgress extends SuspendLambda implements Function2<Object, Object, Object> {
    // Used both as the host passed to showProgress and as the source of the string resource.
    public final StorePurchaseRestoreFragment fragment;

    public ShowDownloadingProgress(StorePurchaseRestoreFragment fragment, Continuation<? super ShowDownloadingProgress> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ShowDownloadingProgress(fragment, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((ShowDownloadingProgress) (Object) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        StorePurchaseRestoreFragment storePurchaseRestoreFragment = fragment;
        // showProgress is static and takes the fragment as its first argument; the message is read
        // with getString when the body runs, not when the block is built.
        StoreProgressFragment.showProgress(storePurchaseRestoreFragment, storePurchaseRestoreFragment.getString(R.string.dmc_downloading));
        return Unit.INSTANCE;
    }
}
