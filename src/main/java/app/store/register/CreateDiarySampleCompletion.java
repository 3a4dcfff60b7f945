/*
 * Runs a string callback with a captured message as a coroutine block that finishes at once with
 * Unit. Each start goes through invoke, which creates a copy of this block holding the same
 * callback and message but bound to the new continuation. It then runs invokeSuspend on that copy,
 * so the callback is called once per call of invoke.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiarySample$1$1$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class CreateDiarySampleCompletion extends SuspendLambda implements Function2<Object, Object, Object> {
    // Receives the message as its only argument; the Unit it returns is not used.
    public final Function1<String, Unit> callback;
    public final String message;

    public CreateDiarySampleCompletion(Function1<? super String, Unit> function1, String str, Continuation<? super CreateDiarySampleCompletion> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) function1;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new CreateDiarySampleCompletion(this.callback, this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CreateDiarySampleCompletion) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Guards against a failed resume result by rethrowing it, which skips the callback.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
