/*
 * Suspend lambda, run on the main dispatcher, that applies a decode failure to the view through
 * DecodingAsyncTask.onPostExecute. create copies the task and the exception into a new instance
 * for the given continuation, and invoke runs that copy at once because the body never suspends.
 */
package pdf.decode;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.pdfviewlib.pdfviewer.task.DecodingAsyncTask$runTask$1$2$1", f = "DecodingAsyncTask.kt", l = {}, m = "invokeSuspend")
public final class RunTaskErrorCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DecodingAsyncTask task;
    // Non-null in every launch from RunTaskCoroutine, which keeps onPostExecute in its error
    // branch.
    public final Throwable $ex;

    public RunTaskErrorCoroutine(DecodingAsyncTask task, Throwable ex, Continuation continuation) {
        super(2, continuation);
        this.task = task;
        this.$ex = ex;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RunTaskErrorCoroutine(this.task, this.$ex, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RunTaskErrorCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        // Passes the stored failure on, so onPostExecute takes its error branch for this task.
        DecodingAsyncTask.onPostExecute(this.task, this.$ex);
        return Unit.INSTANCE;
    }
}
