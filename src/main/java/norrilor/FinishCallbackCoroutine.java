/*
 * Runs the onFinish callback of the root folder migration as a coroutine body, so the migration
 * can launch it on the main dispatcher once all moves are done. create copies the lambda onto a
 * new continuation, invoke builds that copy and runs it, and invokeSuspend calls the callback once
 * and returns without suspending.
 */
package norrilor;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.NorriLorClient$startRootFolderMigration$1$6", f = "NorriLorClient.kt", l = {}, m = "invokeSuspend")
public final class FinishCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

                // Supplied by StartRootFolderMigrationCoroutine and called once per run of
                // invokeSuspend.
                public final Function0<Unit> callback;

                public FinishCallbackCoroutine(Function0<Unit> callback, Continuation<? super FinishCallbackCoroutine> continuation) {
                    super(2, (Continuation) continuation);
                    this.callback = callback;
                }

                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                    // Each launch gets its own copy bound to the new continuation; the scope value
                    // is not kept.
                    return (Continuation<Unit>) (Continuation) new FinishCallbackCoroutine(callback, (Continuation) continuation);
                }

                @Override // Function2
                public final Object invoke(Object value, Object obj) {
                    return ((FinishCallbackCoroutine) (Object) create((CoroutineScope) value, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // A failed resumption is rethrown here, and in that case the callback is never
                    // called.
                    ResultKt.throwOnFailure(result);
                    this.callback.invoke();
                    return Unit.INSTANCE;
                }
            }
