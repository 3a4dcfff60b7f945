package app.store.register;

import je.CoroutineScope;
import nd.ResultKt;
import nd.Unit;
import qd.Continuation;
import rd.CoroutineSingletons;
import sd.DebugMetadata;
import sd.SuspendLambda;
import zd.Function1;
import zd.Function2;

/**
 * Coroutine body that calls a string callback with its stored message once, with no suspension.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiarySample$1$3$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class CreateDiarySampleDoneCompletion extends SuspendLambda implements Function2 {
    public final Function1<String, Unit> callback;
    public final String message;

    // The callback and message are captured when the lambda is created and reused by create.
    public CreateDiarySampleDoneCompletion(Function1<? super String, Unit> function1, String str, Continuation<? super CreateDiarySampleDoneCompletion> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) function1;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Builds a new instance for each start so the continuation is not shared between runs.
        return (Continuation) new CreateDiarySampleDoneCompletion(this.callback, this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CreateDiarySampleDoneCompletion) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resume value is thrown before the callback is called.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
