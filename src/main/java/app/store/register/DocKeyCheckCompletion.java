/*
 * Chooses between two string callbacks inside a coroutine block, depending on whether a captured
 * docKey is null, then completes with Unit without suspending. invoke creates a copy through
 * create carrying the key, both callbacks and the supplied continuation, and runs invokeSuspend on
 * that copy. Exactly one of the two callbacks runs per call of invoke.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.store.register.ProductRegistrationManager$createDiarySample$1$2$1$5$1", f = "ProductRegistrationManager.kt", l = {}, m = "invokeSuspend")
public final class DocKeyCheckCompletion extends SuspendLambda implements Function2<Object, Object, Object> {
    // May be null; null is the only value that routes to onEmpty.
    public final String docKey;
    // Receives a fixed explanatory message rather than the key itself.
    public final Function1<String, Unit> onEmpty;
    public final Function1<String, Unit> onDocKey;

    public DocKeyCheckCompletion(String str, Function1<? super String, Unit> emptyCallback, Function1<? super String, Unit> docKeyCallback, Continuation<? super DocKeyCheckCompletion> continuation) {
        super(2, (Continuation) continuation);
        this.docKey = str;
        this.onEmpty = (Function1<String, Unit>) emptyCallback;
        this.onDocKey = (Function1<String, Unit>) docKeyCallback;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return (Continuation) new DocKeyCheckCompletion(this.docKey, this.onEmpty, this.onDocKey, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object completion) {
        return ((DocKeyCheckCompletion) (Object) create((CoroutineScope) obj, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here, before either callback is chosen.
        ResultKt.throwOnFailure(obj);
        String str = this.docKey;
        // For example, a key of "abc" goes to onDocKey as "abc", while a null key sends the fixed
        // text to onEmpty instead.
        if (str == null) {
            this.onEmpty.invoke("docKey is empty.");
        } else {
            this.onDocKey.invoke(str);
        }
        return Unit.INSTANCE;
    }
}
