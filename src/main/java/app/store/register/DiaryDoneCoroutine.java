/*
 * Wraps a no-argument action as a two-argument suspend lambda so it can be launched in a coroutine
 * scope. Running it calls the action once and returns Unit. The body has no suspension point, so
 * each run finishes in a single call.
 */
package app.store.register;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c="com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiary$1$1$1$2$1", f="ProductRegistrationManager.kt", l={}, m="invokeSuspend")
public final class DiaryDoneCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    // This callback is captured once, and create hands the same reference to every new instance,
    // so each run invokes this one action.
    public final Function0<Unit> action;

    public DiaryDoneCoroutine(Function0<Unit> action, Continuation<? super DiaryDoneCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.action = action;
    }

    // Builds a fresh instance bound to the given completion. The first argument is ignored because
    // the body needs no receiver.
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DiaryDoneCoroutine(this.action, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Each call creates a new instance and runs its body at once, with Unit as the resumed
        // value.
        return ((DiaryDoneCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation<?>) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed value carries a failure, so the action never runs after an
        // error.
        ResultKt.throwOnFailure(result);
        this.action.invoke();
        return Unit.INSTANCE;
    }
}
