/*
 * Coroutine block that rewrites the dialog fragment's progress dialog text to show a percentage.
 * It appends the captured progress value to a string resource and writes the result into the
 * progress dialog's message view only when both that dialog and its view exist; otherwise it does
 * nothing and raises no error. create and invoke follow the same pattern as the other blocks,
 * running the body immediately.
 */
package com.belvirix.flexcilnote.store.fragment;

import android.widget.TextView;

import com.belvirix.flexcilnote.dmc.R;

import app.util.ProgressDialogFragment;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsDialogFragment$downloadKittyDiarySample$1$2$1", f = "StoreProductDetailsDialogFragment.kt", l = {}, m = "invokeSuspend")
public final class DialogSampleProgressUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ProductDetailsDialogFragment dialog;
    public final int progress;

    public DialogSampleProgressUpdate(ProductDetailsDialogFragment dialog, int progress, Continuation<? super DialogSampleProgressUpdate> completion) {
        super(2, (Continuation) completion);
        this.dialog = dialog;
        this.progress = progress;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new DialogSampleProgressUpdate(this.dialog, this.progress, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((DialogSampleProgressUpdate) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ProductDetailsDialogFragment fragment = this.dialog;
        String baseMessage = fragment.getString(R.string.progressing_msg_create_sample);
        // getString is not expected to return null; this check throws if it ever does.
        Intrinsics.checkNotNullExpressionValue(baseMessage, "getString(...)");
        int percent = this.progress;
        // For a base text of "Creating" and progress 42 the line is "Creating 42%"; no bounds are
        // applied, so 150 or -1 would be shown as given.
        String progressMessage = baseMessage + " " + percent + "%";
        ProgressDialogFragment progressDialog = fragment.progressDialog;
        // Either the progress dialog or its message view may be null; in both cases the update is
        // dropped silently and the next update will try again.
        if (progressDialog != null) {
            Intrinsics.checkNotNullParameter(progressMessage, "message");
            TextView messageView = progressDialog.messageTextView;
            if (messageView != null) {
                messageView.setText(progressMessage);
            }
        }
        return Unit.INSTANCE;
    }
}
