/*
 * Packages a string callback and a message as a two-argument suspend lambda so the message can be
 * delivered from inside a coroutine scope. Launching it goes through invoke, which builds a new
 * instance for the caller's completion and runs it immediately. The body checks the resumed value
 * for failure, calls the callback with the message once, and returns Unit without suspending.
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

@DebugMetadata(c="com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiary$1$2$1", f="ProductRegistrationManager.kt", l={}, m="invokeSuspend")
public final class DiaryResultCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // The callback is called once per run with message as its only argument.
    public final Function1<String, Unit> callback;
    public final String message;

    // The callback precedes the message, as in the other message lambdas here. The cast narrows
    // the wildcard type of the same callback object.
    public DiaryResultCoroutine(Function1<? super String, Unit> callback, String message, Continuation<? super DiaryResultCoroutine> continuation) {
        super(2, (Continuation) continuation);
        //noinspection unchecked
        this.callback = (Function1<String, Unit>) callback;
        this.message = message;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // Each instance is created for a single completion; the callback and message carry over,
        // and the receiver argument is dropped.
        return (Continuation<Unit>) (Continuation) new DiaryResultCoroutine(this.callback, this.message, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The scope is cast only to match the create signature; the body runs at once with Unit.
        return ((DiaryResultCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resumed value is thrown here, before the callback is invoked.
        ResultKt.throwOnFailure(result);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
