/*
 * Wraps a no-argument callback in a coroutine block that, once started in a CoroutineScope, runs
 * the callback a single time and completes with Unit without ever suspending. invoke calls create
 * to build a fresh instance tied to the caller's continuation, carrying over the same callback. It
 * then runs invokeSuspend on that copy, so the callback is the only state the copies share.
 */
package app.store.register;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiarySample$1$2$1$3$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class CompletionInvoker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0<Unit> onComplete;

    public CompletionInvoker(Function0<Unit> action, Continuation<? super CompletionInvoker> continuation) {
        super(2, (Continuation) continuation);
        this.onComplete = action;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new CompletionInvoker(this.onComplete, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CompletionInvoker) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows when the block is resumed with a failed result, so in that case
        // the callback is never run.
        ResultKt.throwOnFailure(obj);
        this.onComplete.invoke();
        return Unit.INSTANCE;
    }
}
