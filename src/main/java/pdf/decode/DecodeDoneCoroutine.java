/*
 * Delivers a successful decode result on the main thread. RunTaskSuccessCallback launches it on
 * the main dispatcher, and its body calls DecodingAsyncTask.onPostExecute for the captured task
 * with a null error. create copies the task into a new instance for each continuation, and invoke
 * runs that copy at once because the body never suspends.
 */
package pdf.decode;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.pdfviewlib.pdfviewer.task.DecodingAsyncTask$runTask$1$1$1", f = "DecodingAsyncTask.kt", l = {}, m = "invokeSuspend")
public final class DecodeDoneCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DecodingAsyncTask task;

    public DecodeDoneCoroutine(DecodingAsyncTask task, Continuation continuation) {
        super(2, continuation);
        this.task = task;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DecodeDoneCoroutine(this.task, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DecodeDoneCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resumed result holds a failure; otherwise the body runs straight
        // through.
        ResultKt.throwOnFailure(result);
        DecodingAsyncTask.onPostExecute(this.task, null);
        return Unit.INSTANCE;
    }
}
