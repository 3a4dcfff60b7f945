/*
 * No-argument function that RunTaskCoroutine calls once every file has opened; it launches
 * DecodeDoneCoroutine on the main dispatcher so onPostExecute runs with no error.
 */
package pdf.decode;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class RunTaskSuccessCallback extends Lambda implements Function0 {
    public final DecodingAsyncTask task;

    public RunTaskSuccessCallback(DecodingAsyncTask decodingAsyncTask) {
        super(0);
        this.task = decodingAsyncTask;
    }

    @Override
    public final Object invoke() {
        // launch returns at once, so the background body can finish before onPostExecute runs.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DecodeDoneCoroutine(this.task, null));
        return Unit.INSTANCE;
    }
}
