/*
 * Packages a message and a one-argument callback as a coroutine block whose only work is to pass
 * the message to the callback and return Unit. invoke relies on create to produce a new instance
 * with the same two captured values and the caller's continuation, then executes invokeSuspend on
 * it directly. There is no suspension point, so the block completes in one step.
 */
package app.store.register;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiarySample$1$3$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class CreateDiarySampleDoneCompletion extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<String, Unit> callback;
    public final String message;

    // Stores both values for create to copy; neither is checked for null here.
    public CreateDiarySampleDoneCompletion(Function1<? super String, Unit> function1, String str, Continuation<? super CreateDiarySampleDoneCompletion> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) function1;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new CreateDiarySampleDoneCompletion(this.callback, this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CreateDiarySampleDoneCompletion) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the incoming result is a failure, throwOnFailure rethrows it and the message is not
        // delivered.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
