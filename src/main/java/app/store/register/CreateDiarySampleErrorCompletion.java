/*
 * Forwards one captured message string to a captured callback when this coroutine block runs,
 * finishing immediately with Unit. The caller goes through invoke, which asks create for a new
 * instance carrying the same callback and message plus the supplied continuation, and then calls
 * invokeSuspend on that instance. The block has no state beyond these two fields.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiarySample$1$2$1$2$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class CreateDiarySampleErrorCompletion extends SuspendLambda implements Function2<Object, Object, Object> {
    // Called with message as its argument from invokeSuspend; the Unit it returns is dropped in
    // favour of the block's own Unit result.
    public final Function1<String, Unit> callback;
    public final String message;

    public CreateDiarySampleErrorCompletion(Function1<? super String, Unit> function1, String str, Continuation<? super CreateDiarySampleErrorCompletion> continuation) {
        super(2, (Continuation) continuation);
        this.callback = (Function1<String, Unit>) function1;
        this.message = str;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new CreateDiarySampleErrorCompletion(this.callback, this.message, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((CreateDiarySampleErrorCompletion) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, ahead of the callback.
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(this.message);
        return Unit.INSTANCE;
    }
}
