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
 * Coroutine body that forwards an error message to a string callback exactly once, without
 * suspending.
 */
@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiarySample$1$2$1$2$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class CreateDiarySampleErrorCompletion extends SuspendLambda implements Function2 {
    public final Function1<String, Unit> callback;
    public final String message;

    // Holds the callback and message for the coroutine copies made in create.
    public CreateDiarySampleErrorCompletion(Function1<? super String, Unit> function1, String str, Continuation<? super CreateDiarySampleErrorCompletion> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) function1;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Starting the coroutine requires a new instance bound to the given continuation. The
        // captured state is carried over unchanged.
        return (Continuation) new CreateDiarySampleErrorCompletion(this.callback, this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CreateDiarySampleErrorCompletion) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value holds a failure, it propagates here and the error callback is not
        // invoked.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
