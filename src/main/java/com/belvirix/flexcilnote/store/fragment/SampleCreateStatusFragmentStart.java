/*
 * Coroutine block that opens the progress indicator on StoreProductDetailsFragment with a string
 * resource as its first text. It passes the fragment to the static
 * StoreProgressFragment.showProgress; the progress-update block later replaces that text with the
 * same string plus a percentage, and the hide and toast blocks dismiss it.
 */
package com.belvirix.flexcilnote.store.fragment;

import com.belvirix.flexcilnote.dmc.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.store.clicklisteners.StoreProgressFragment;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsFragment$onSampleDownload$1$1$1", f = "StoreProductDetailsFragment.kt", l = {}, m = "invokeSuspend")
public final class SampleCreateStatusFragmentStart extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StoreProductDetailsFragment fragment;

    public SampleCreateStatusFragmentStart(StoreProductDetailsFragment fragment, Continuation<? super SampleCreateStatusFragmentStart> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new SampleCreateStatusFragmentStart(this.fragment, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SampleCreateStatusFragmentStart) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before any progress is shown.
        ResultKt.throwOnFailure(result);
        StoreProductDetailsFragment fragment = this.fragment;
        // The string resolves against the fragment's resources, so the fragment must be attached
        // when this runs.
        String message = fragment.getString(R.string.progressing_msg_create_sample);
        StoreProgressFragment.showProgress(fragment, message);
        return Unit.INSTANCE;
    }
}
