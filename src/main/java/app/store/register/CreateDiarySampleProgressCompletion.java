/*
 * Turns a captured callback and message into a coroutine block that calls the callback with the
 * message and then completes with Unit. invoke builds a copy through create, which reuses both
 * captured values and attaches the continuation it was given, and runs invokeSuspend on that copy
 * at once. Launching the block therefore never suspends and calls the callback only once.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiarySample$1$2$1$4$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class CreateDiarySampleProgressCompletion extends SuspendLambda implements Function2<Object, Object, Object> {
    // Invoked with message from invokeSuspend; its own return value is ignored.
    public final Function1<String, Unit> callback;
    public final String message;

    public CreateDiarySampleProgressCompletion(Function1<? super String, Unit> function1, String str, Continuation<? super CreateDiarySampleProgressCompletion> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) function1;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new CreateDiarySampleProgressCompletion(this.callback, this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CreateDiarySampleProgressCompletion) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // throwOnFailure rethrows a failed resume result, leaving the callback uncalled.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
