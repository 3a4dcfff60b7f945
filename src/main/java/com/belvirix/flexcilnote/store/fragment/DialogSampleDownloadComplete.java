/*
 * Coroutine block that, for the dialog fragment, shows an alert built from a completion string
 * resource with OK and Cancel buttons. The captured message goes only to
 * ConfirmDismissClickListener, which decides what OK does with it. create copies the fragment and
 * message into a new instance bound to a fresh continuation, and invoke builds that instance and
 * runs invokeSuspend at once, with no suspension point.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.belvirix.flexcilnote.dmc.R;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.store.clicklisteners.ConfirmDismissClickListener;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsDialogFragment$downloadKittyDiarySample$1$5$1", f = "StoreProductDetailsDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class DialogSampleDownloadComplete extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProductDetailsDialogFragment dialog;
    public final String message;

    public DialogSampleDownloadComplete(ProductDetailsDialogFragment dialog, String message, Continuation<? super DialogSampleDownloadComplete> completion) {
        super(2, (Continuation) completion);
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new DialogSampleDownloadComplete(this.dialog, this.message, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DialogSampleDownloadComplete) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Any failure carried in the incoming result is rethrown here, so no alert appears for a
        // failed resumption.
        ResultKt.throwOnFailure(result);
        ProductDetailsDialogFragment fragment;
        // The alert's text is the resource string, not the message field, and the context comes
        // from the fragment, which must be attached.
        AlertDialog.Builder builder = new AlertDialog.Builder((fragment = this.dialog).requireContext()).setMessage(fragment.getString(R.string.msg_completed_download_and_open_pdf));
        builder.setPositiveButton(R.string.ok, new ConfirmDismissClickListener(fragment, this.message));
        // A null listener means Cancel only closes the alert; show() is called on the builder once
        // both buttons are set.
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).show();
        return Unit.INSTANCE;
    }
}
