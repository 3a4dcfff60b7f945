/*
 * Coroutine block that shows the dialog fragment's progress dialog with a string resource as its
 * message. It opens the dialog fragment's progress sequence: the progress-update block then
 * rewrites the dialog's message view with a percentage, and the hide block closes it. Like its
 * siblings, invoke runs the body immediately through a copy made by create.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsDialogFragment$downloadKittyDiarySample$1$1$1", f = "StoreProductDetailsDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class SampleCreateStatusStart extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProductDetailsDialogFragment dialog;

    public SampleCreateStatusStart(ProductDetailsDialogFragment dialog, Continuation<? super SampleCreateStatusStart> completion) {
        super(2, (Continuation) completion);
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new SampleCreateStatusStart(this.dialog, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SampleCreateStatusStart) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so the progress dialog is not opened.
        ResultKt.throwOnFailure(result);
        ProductDetailsDialogFragment fragment = this.dialog;
        String message = fragment.getString(R.string.progressing_msg_create_sample);
        // Throws if the lookup yields null, so showProgressDialog never receives a null message.
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        fragment.showProgressDialog(message);
        return Unit.INSTANCE;
    }
}
