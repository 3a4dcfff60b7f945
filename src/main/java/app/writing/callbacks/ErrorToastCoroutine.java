/*
 * Coroutine body run when the writing screen reports an error: it shows a short toast saying the
 * file can't be opened, then asks the host activity to handle a back press if that host is a
 * MiveViaActivity. The create and invoke pair follows the Kotlin suspend-lambda protocol. invoke
 * builds a fresh instance bound to the same fragment and runs invokeSuspend once with Unit, which
 * finishes without suspending.
 */
package app.writing.callbacks;

import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.miveVia.WritingFragment$onError$1", f = "WritingFragment.kt", l = {}, m = "invokeSuspend")
public final class ErrorToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Fragment that supplies the toast's context and the host activity; create passes it on to
    // every copy.
    public final WritingFragment fragment;

    public ErrorToastCoroutine(WritingFragment fragment, Continuation<? super ErrorToastCoroutine> continuation) {
        // Arity 2 matches the Function2 (scope, continuation) shape that invoke receives.
        super(2, (Continuation) continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ErrorToastCoroutine(this.fragment, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ErrorToastCoroutine) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is rethrown here, before any UI work runs.
        ResultKt.throwOnFailure(result);
        try {
            // requireContext throws when the fragment is detached; the catch keeps that from
            // skipping the back navigation below.
            Toast.makeText(this.fragment.requireContext(), R.string.error_cant_open_file_key, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the toast, this is outside the try block; a detached fragment throws here. Back
        // navigation only happens when the host is a MiveViaActivity.
        FragmentActivity hostActivity = this.fragment.requireActivity();
        MiveViaActivity miveViaActivity = hostActivity instanceof MiveViaActivity ? (MiveViaActivity) hostActivity : null;
        if (miveViaActivity != null)
            miveViaActivity.handleBackPressed();
        return Unit.INSTANCE;
    }
}
