/*
 * Coroutine block that builds a progress line from a string resource and the captured percentage
 * and hands it to StoreProductDetailsFragment.setProgressMessage. It is the fragment-side twin of
 * the dialog progress update, but does no check on the progress view here, leaving that to
 * setProgressMessage. create and invoke run the body at once through a fresh copy.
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
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsFragment$onSampleDownload$1$2$1", f = "StoreProductDetailsFragment.kt", l = {}, m = "invokeSuspend")
public final class SampleProgressUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StoreProductDetailsFragment fragment;
    public final int progress;

    public SampleProgressUpdate(StoreProductDetailsFragment fragment, int progress, Continuation<? super SampleProgressUpdate> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new SampleProgressUpdate(this.fragment, this.progress, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SampleProgressUpdate) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        StoreProductDetailsFragment fragment = this.fragment;
        String baseMessage = fragment.getString(R.string.progressing_msg_create_sample);
        // Throws if the resource lookup ever returns null.
        Intrinsics.checkNotNullExpressionValue(baseMessage, "getString(...)");
        int percent = this.progress;
        // With progress 7 and a base text of "Working" the line is "Working 7%"; one space
        // separates text and number, and no bounds are applied.
        String progressMessage = baseMessage + " " + percent + "%";
        fragment.setProgressMessage(progressMessage);
        return Unit.INSTANCE;
    }
}
