/*
 * Adapts a one-string callback into a two-argument suspend lambda that delivers a fixed message
 * when launched in a coroutine scope. Each run creates a copy bound to the caller's completion,
 * checks the resumed value for failure, then passes the stored message to the callback once and
 * returns Unit, without suspending.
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

@DebugMetadata(c="com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiary$1$1$1$3$1", f="ProductRegistrationManager.kt", l={}, m="invokeSuspend")
public final class DiaryMessageCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // Delivered unchanged to callback on every run, and passed as-is to each copy made by create.
    public final String message;
    public final Function1<String, Unit> callback;


    // The argument order is callback then message. The cast only narrows the wildcard in the
    // declared type; the stored object is the same one that was passed in.
    public DiaryMessageCoroutine(Function1<? super String, Unit> callback, String message, Continuation<? super DiaryMessageCoroutine> continuation) {
        super(2, (Continuation) continuation);
        //noinspection unchecked
        this.callback = (Function1<String, Unit>) callback;
        this.message = message;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        // The new instance keeps both captured values; only the completion differs, and the scope
        // argument is unused.
        return (Continuation<Unit>) (Continuation) new DiaryMessageCoroutine(this.callback, this.message, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // This is the entry point used when the lambda is launched; it builds an instance and runs
        // it with Unit straight away.
        return ((DiaryMessageCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resumed value is rethrown here, so the callback never sees a message after an
        // error.
        ResultKt.throwOnFailure(result);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
