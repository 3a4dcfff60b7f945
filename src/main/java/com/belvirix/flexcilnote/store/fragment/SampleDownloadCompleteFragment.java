/*
 * Coroutine block that, for StoreProductDetailsFragment, shows an alert with a completion string
 * resource and OK and Cancel buttons. The captured message is handed with the fragment to
 * DocKeyIntentClickListener, so whatever OK does with it happens there; Cancel only closes the
 * alert. It mirrors the dialog-fragment version but takes its context from the fragment's
 * requireAppContext.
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
import app.store.clicklisteners.DocKeyIntentClickListener;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.fragment.StoreProductDetailsFragment$onSampleDownload$1$5$1", f = "StoreProductDetailsFragment.kt", l = {}, m = "invokeSuspend")
public final class SampleDownloadCompleteFragment extends SuspendLambda implements Function2<Object, Object, Object> {
    public final StoreProductDetailsFragment fragment;
    public final String message;

    public SampleDownloadCompleteFragment(StoreProductDetailsFragment fragment, String message, Continuation<? super SampleDownloadCompleteFragment> completion) {
        super(2, (Continuation) completion);
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public final Continuation create(Object value, Continuation<?> completion) {
        return new SampleDownloadCompleteFragment(this.fragment, this.message, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((SampleDownloadCompleteFragment) (Object) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown here, so no alert is built.
        ResultKt.throwOnFailure(result);
        StoreProductDetailsFragment fragment = this.fragment;
        // The alert text always comes from the resource; the message field only reaches the OK
        // listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireAppContext()).setMessage(fragment.getString(R.string.msg_completed_download_and_open_pdf));
        builder.setPositiveButton(R.string.ok, new DocKeyIntentClickListener(fragment, this.message));
        // No cancel or dismiss listener is set, so closing the alert without choosing runs nothing
        // further.
        builder.setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) null).show();
        return Unit.INSTANCE;
    }
}
