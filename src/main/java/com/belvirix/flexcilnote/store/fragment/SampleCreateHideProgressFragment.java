/*
 * Coroutine block that dismisses the progress indicator of StoreProductDetailsFragment, the
 * plain-fragment counterpart of the block that hides the dialog fragment's progress. invoke builds
 * a fresh copy through create and runs invokeSuspend at once, so the dismissal happens
 * synchronously when the block starts.
 */
package com.belvirix.flexcilnote.store.fragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsFragment$onSampleDownload$1$3$1", f = "StoreProductDetailsFragment.kt", l = {}, m = "invokeSuspend")
public final class SampleCreateHideProgressFragment extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StoreProductDetailsFragment fragment;

    // Arity 2 matches invoke's scope and continuation parameters.
    public SampleCreateHideProgressFragment(StoreProductDetailsFragment fragment, Continuation<? super SampleCreateHideProgressFragment> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new SampleCreateHideProgressFragment(this.fragment, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SampleCreateHideProgressFragment) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in the incoming result is thrown here, leaving the progress on screen.
        ResultKt.throwOnFailure(result);
        // dismissProgress is reachable because StoreProductDetailsFragment is a
        // StoreProgressFragment.
        this.fragment.dismissProgress();
        return Unit.INSTANCE;
    }
}
