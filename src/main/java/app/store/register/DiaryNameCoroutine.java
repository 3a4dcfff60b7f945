/*
 * Turns a string callback plus a captured message into a two-argument suspend lambda for launching
 * in a coroutine scope. Invoking it creates an instance tied to the caller's completion and
 * immediately runs the body. The body rethrows any failure it was resumed with, then hands the
 * message to the callback and returns Unit, with no suspension point.
 */
package app.store.register;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c="com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiary$1$1$1$1$1", f="ProductRegistrationManager.kt", l={}, m="invokeSuspend")
public final class DiaryNameCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The string handed to callback; it is fixed at construction, so every run of this instance
    // sends the same value.
    public final String message;
    public final Function1<String, Unit> callback;

    // The callback comes first and the message second. The unchecked cast only changes the static
    // type of the wildcard-typed callback and keeps the same object.
    public DiaryNameCoroutine(Function1<? super String, Unit> callback, String message, Continuation<? super DiaryNameCoroutine> continuation) {
        super(2, (Continuation) continuation);
        //noinspection unchecked
        this.callback = (Function1<String, Unit>) callback;
        this.message = message;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Copies both captured values into a new instance for the given completion; the receiver
        // value is not read.
        return (Continuation<Unit>) (Continuation) new DiaryNameCoroutine(this.callback, this.message, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Creates a fresh instance per invocation and runs it synchronously, resuming with Unit.
        return ((DiaryNameCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Stops with the stored failure before the callback is reached when the resumed value is a
        // failure.
        ResultKt.throwOnFailure(result);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
