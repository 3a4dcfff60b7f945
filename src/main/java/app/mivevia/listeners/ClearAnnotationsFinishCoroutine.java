/*
 * Final step of clearing all annotations, launched on the main dispatcher after every page has
 * been processed. It asks the writing fragment to refresh the pages of the cleared document,
 * identified by its key, and then dismisses the progress and content UI. create and invoke rebuild
 * the step with the same activity and key and run its body once.
 */
package app.mivevia.listeners;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.activities.MiveViaActivity$onSideAnnoClearAllAnnotations$1$onCompleted$1$1$2", f = "MiveViaActivity.kt", l = {}, m = "invokeSuspend")
public final class ClearAnnotationsFinishCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $documentKey;
    public final MiveViaActivity $it;

    public ClearAnnotationsFinishCoroutine(MiveViaActivity miveViaActivity, String str, Continuation<? super ClearAnnotationsFinishCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.$it = miveViaActivity;
        this.$documentKey = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new ClearAnnotationsFinishCoroutine(this.$it, this.$documentKey, (Continuation) continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ClearAnnotationsFinishCoroutine) (Object) create(coroutineScope, (Continuation<?>) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // Rethrows a failed resume before touching any UI.
        ResultKt.throwOnFailure(result);
        WritingFragment writingFragment = this.$it.writingFragment;
        // If no fragment is attached, no refresh happens, but the progress is still dismissed so
        // the overlay is not left showing.
        if (writingFragment != null) {
            writingFragment.refreshPages(null, this.$documentKey);
        }
        this.$it.dismissProgressAndContent();
        return Unit.INSTANCE;
    }
}
