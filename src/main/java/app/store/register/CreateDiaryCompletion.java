/*
 * Delivers one string message to a string callback from inside a coroutine block, then completes
 * with Unit without suspending. Launching the block goes through invoke, which first calls create
 * to copy the callback and message into a new instance bound to the given continuation. It then
 * runs invokeSuspend on that copy with Unit as its input.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiary$1$3$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class CreateDiaryCompletion extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<String, Unit> callback;
    // Handed to the callback as is; the constructor does not check it for null.
    public final String message;

    public CreateDiaryCompletion(Function1<? super String, Unit> function1, String str, Continuation<? super CreateDiaryCompletion> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) function1;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new CreateDiaryCompletion(this.callback, this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CreateDiaryCompletion) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, before the callback ever receives the message.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
