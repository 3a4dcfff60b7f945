package app.store.register;

import je.CoroutineScope;
import nd.ResultKt;
import nd.Unit;
import qd.Continuation;
import rd.CoroutineSingletons;
import sd.DebugMetadata;
import sd.SuspendLambda;
import zd.Function0;
import zd.Function2;

/**
 * Coroutine body that runs a no-argument completion action once. It never suspends.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiarySample$1$2$1$3$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class CompletionInvoker extends SuspendLambda implements Function2 {
    public final Function0<Unit> onComplete;

    public CompletionInvoker(Function0<Unit> action, Continuation<? super CompletionInvoker> continuation) {
        super(2, (Continuation) continuation);
        // Only the action is captured. Unlike the string-callback variants, no message is carried.
        this.onComplete = action;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets its own instance wrapping the same action.
        return (Continuation) new CompletionInvoker(this.onComplete, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CompletionInvoker) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in the resume value is thrown, and the completion action is skipped.
        ResultKt.throwOnFailure(obj);
        this.onComplete.invoke();
        return Unit.INSTANCE;
    }
}
