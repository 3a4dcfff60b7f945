/*
 * Tells onError that the migration failed when the legacy files directory could not be deleted;
 * StartRootFolderMigrationCoroutine launches it on the main dispatcher and then stops. create
 * copies the callback onto a new continuation, invoke builds and runs that copy, and invokeSuspend
 * sends a fixed message without suspending.
 */
package norrilor;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.NorriLorClient$startRootFolderMigration$1$4", f = "NorriLorClient.kt", l = {}, m = "invokeSuspend")
public final class ReportFailureAltCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

                // Receives the fixed message once per run.
                public final Function1<String, Unit> onError;

                public ReportFailureAltCoroutine(Function1<? super String, Unit> onError, Continuation<? super ReportFailureAltCoroutine> continuation) {
                    super(2, (Continuation) continuation);
                    this.onError = (Function1<String, Unit>) onError;
                }

                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                    return (Continuation<Unit>) (Continuation) new ReportFailureAltCoroutine(onError, (Continuation) continuation);
                }

                @Override // Function2
                public final Object invoke(Object value, Object obj) {
                    return ((ReportFailureAltCoroutine) (Object) create((CoroutineScope) value, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // A failed resumption is rethrown here, and the callback is not called.
                    ResultKt.throwOnFailure(result);
                    // The text matches ReportFailureCoroutine and the fallback in
                    // ReportExceptionCoroutine, so onError cannot tell from the message which step
                    // failed.
                    onError.invoke("Migration failed.");
                    return Unit.INSTANCE;
                }
            }
