/*
 * Coroutine block that hides the dialog fragment's progress dialog when run. As with the other
 * blocks here, create rebuilds it with the captured fragment for a new continuation and invoke
 * runs the body straight away without suspending; it returns Unit and produces no value.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsDialogFragment$downloadKittyDiarySample$1$3$1", f = "StoreProductDetailsDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class SampleCreateHideProgress extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProductDetailsDialogFragment dialog;

    // Arity 2 matches invoke's scope and continuation parameters; the completion is kept by the
    // superclass.
    public SampleCreateHideProgress(ProductDetailsDialogFragment dialog, Continuation<? super SampleCreateHideProgress> completion) {
        super(2, (Continuation) completion);
        this.dialog = dialog;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new SampleCreateHideProgress(this.dialog, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SampleCreateHideProgress) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the hide, so on failure the progress dialog stays as
        // it was.
        ResultKt.throwOnFailure(result);
        int flag = ProductDetailsDialogFragment.DEFAULT_FLAG;
        this.dialog.hideProgressDialog();
        return Unit.INSTANCE;
    }
}
