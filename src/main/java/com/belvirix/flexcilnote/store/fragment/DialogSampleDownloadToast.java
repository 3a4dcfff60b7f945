/*
 * Coroutine block that shows the captured message as a long toast in the dialog fragment's
 * context. create rebuilds it with the same fragment and message for a new continuation, and
 * invoke creates that copy and calls invokeSuspend with Unit, so the toast is shown synchronously
 * on the calling thread, which must have a Looper, normally the main thread, for Toast.makeText to
 * work.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsDialogFragment$downloadKittyDiarySample$1$4$1", f = "StoreProductDetailsDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class DialogSampleDownloadToast extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProductDetailsDialogFragment dialog;
    public final String message;

    public DialogSampleDownloadToast(ProductDetailsDialogFragment dialog, String message, Continuation<? super DialogSampleDownloadToast> completion) {
        super(2, (Continuation) completion);
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new DialogSampleDownloadToast(this.dialog, this.message, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DialogSampleDownloadToast) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so the toast never shows for a failed resumption.
        ResultKt.throwOnFailure(result);
        // The fragment's requireContext throws if the fragment is no longer
        // attached.
        Toast.makeText(this.dialog.requireContext(), this.message, Toast.LENGTH_LONG).show();
        return Unit.INSTANCE;
    }
}
