/*
 * One-argument function that carries a decode failure from the background body to the main thread
 * by launching RunTaskErrorCoroutine with the task and the Throwable.
 */
package pdf.decode;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class RunTaskErrorCallback extends Lambda implements Function1 {
    public final DecodingAsyncTask task;

    public RunTaskErrorCallback(DecodingAsyncTask decodingAsyncTask) {
        super(1);
        this.task = decodingAsyncTask;
    }

    @Override
    public final Object invoke(Object obj) {
        // A new scope on Dispatchers.Main is made for each call and the returned Job is dropped,
        // so nothing here can cancel the launched work.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RunTaskErrorCoroutine(this.task, (Throwable) obj, null));
        return Unit.INSTANCE;
    }
}
