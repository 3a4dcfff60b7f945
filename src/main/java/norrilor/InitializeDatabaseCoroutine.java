/*
 * Removes the old download database in the background and then marks DownloadManager as
 * initialized. The lambda keeps only the Context. invokeSuspend lists the app's databases, deletes
 * DMCDownloadManager.db and sets the shared flag in a single step without suspending.
 */
package norrilor;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.NorriLorDownloadManager$Companion$initializeDataBase$1", f = "NorriLorDownloadManager.kt", l = {}, m = "invokeSuspend")
public final class InitializeDatabaseCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public final Context context;

        public InitializeDatabaseCoroutine(Context context, Continuation<? super InitializeDatabaseCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.context = context;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
            // Each launch gets a fresh copy bound to its own continuation, carrying the same
            // Context.
            return (Continuation<Unit>) (Continuation) new InitializeDatabaseCoroutine(this.context, (Continuation) continuation);
        }

        @Override // Function2
        public final Object invoke(Object value, Object obj) {
            return ((InitializeDatabaseCoroutine) (Object) create((CoroutineScope) value, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            // Any exception here is swallowed, and DownloadManager.initialized then keeps whatever
            // value it had.
            try {
                // The returned list is discarded.
                this.context.databaseList();
                // Deleting a database that does not exist just returns false, so the flag is still
                // set when no such file is present.
                this.context.deleteDatabase("DMCDownloadManager.db");
                DownloadManager.initialized = true;
            } catch (Exception ignored) {
            }
            return Unit.INSTANCE;
        }
    }
