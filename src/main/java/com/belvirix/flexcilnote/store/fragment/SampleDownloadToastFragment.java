/*
 * Coroutine block that ends the progress indicator on StoreProductDetailsFragment and then shows
 * the captured message as a long toast. Unlike the dialog-fragment toast block, this one both
 * closes the progress and reports the message, in that order. create and invoke follow the shared
 * pattern, so the body runs synchronously on the caller's thread, which needs a Looper for the
 * toast.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.widget.Toast;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.store.clicklisteners.StoreProgressFragment;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsFragment$onSampleDownload$1$4$1", f = "StoreProductDetailsFragment.kt", l = {}, m = "invokeSuspend")
public final class SampleDownloadToastFragment extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StoreProductDetailsFragment fragment;
    public final String message;

    public SampleDownloadToastFragment(StoreProductDetailsFragment fragment, String message, Continuation<? super SampleDownloadToastFragment> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new SampleDownloadToastFragment(this.fragment, this.message, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SampleDownloadToastFragment) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the progress is touched, so neither step runs.
        ResultKt.throwOnFailure(result);
        // Held as StoreProgressFragment, through which both dismissProgress and requireAppContext
        // are reached.
        StoreProgressFragment fragment = this.fragment;
        fragment.dismissProgress();
        // The progress is already gone by the time the toast appears, since both calls run one
        // after the other on the same thread.
        Toast.makeText(fragment.requireAppContext(), this.message, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
