/*
 * Reports an exception thrown during the root folder migration to onError.
 * StartRootFolderMigrationCoroutine launches it on the main dispatcher from its catch block. The
 * lambda keeps both the callback and the Throwable, and create copies them onto a new
 * continuation. invokeSuspend turns the Throwable into a message and passes it on without
 * suspending.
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

@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.NorriLorClient$startRootFolderMigration$1$7", f = "NorriLorClient.kt", l = {}, m = "invokeSuspend")
public final class ReportExceptionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

                public final Function1<String, Unit> onError;

                // The failure caught by the migration; only its localized message is read.
                public final Throwable throwable;

                public ReportExceptionCoroutine(Function1<? super String, Unit> onError, Throwable throwable, Continuation<? super ReportExceptionCoroutine> continuation) {
                    super(2, (Continuation) continuation);
                    this.onError = (Function1<String, Unit>) onError;
                    this.throwable = throwable;
                }

                @Override
                public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
                    return (Continuation<Unit>) (Continuation) new ReportExceptionCoroutine(onError, throwable, (Continuation) continuation);
                }

                @Override // Function2
                public final Object invoke(Object value, Object obj) {
                    return ((ReportExceptionCoroutine) (Object) create((CoroutineScope) value, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                    // A failed resumption is rethrown here, and onError is then not called.
                    ResultKt.throwOnFailure(result);
                    String localizedMessage = throwable.getLocalizedMessage();
                    if (localizedMessage == null) {
                        // A Throwable without a message, such as new RuntimeException(), falls
                        // back to the same text the other migration failure reporters send, so
                        // onError always receives a non-null string.
                        localizedMessage = "Migration failed.";
                    }
                    this.onError.invoke(localizedMessage);
                    return Unit.INSTANCE;
                }
            }
