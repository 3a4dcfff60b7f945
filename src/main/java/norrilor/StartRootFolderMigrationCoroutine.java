/*
 * Moves the account's folders from the shared cache and files roots into per-account folders,
 * after first removing the legacy directories recorded in CacheUtils. invokeSuspend does the whole
 * job in one step: it queues onStart on the main dispatcher, handles the cache root, then the
 * files root, and finally queues onFinish. Each callback is sent through a small coroutine
 * launched on main. Every exit path queues either onFinish or onError.
 */
package norrilor;

import android.content.Context;

import app.analytics.CacheUtils;

import java.io.File;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

@DebugMetadata(c = "com.belvirix.flexcilnote.derivedproduct.norrilor.NorriLorClient$startRootFolderMigration$1", f = "NorriLorClient.kt", l = {}, m = "invokeSuspend")
public final class StartRootFolderMigrationCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

        public final Context context;

        public final Function0<Unit> onStart;

        public final Function1<String, Unit> onError;

        // Account key passed to both filters to name the per-account folder.
        public final String userKey;

        public final Function0<Unit> onFinish;

        public StartRootFolderMigrationCoroutine(Context context, Function0<Unit> onStart, Function1<? super String, Unit> onError, String userKey, Function0<Unit> onFinish, Continuation<? super StartRootFolderMigrationCoroutine> continuation) {
            super(2, (Continuation) continuation);
            this.context = context;
            this.onStart = onStart;
            this.onError = (Function1<String, Unit>) onError;
            this.userKey = userKey;
            this.onFinish = onFinish;
        }

        @Override
        public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
            return (Continuation<Unit>) (Continuation) new StartRootFolderMigrationCoroutine(context, onStart, onError, userKey, onFinish, (Continuation) continuation);
        }

        @Override // Function2
        public final Object invoke(Object value, Object obj) {
            return ((StartRootFolderMigrationCoroutine) (Object) create((CoroutineScope) value, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
            // launch only queues onStart, and this body continues without waiting for it to run.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(mainDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartCallbackCoroutine(onStart, null));
            try {
                File externalCacheDir = context.getExternalCacheDir();
                // External storage is preferred; when it is unavailable, the internal cache root
                // is used instead.
                String cachePath = externalCacheDir != null ? externalCacheDir.getAbsolutePath() : null;
                if (cachePath == null) {
                    cachePath = context.getCacheDir().getAbsolutePath();
                }
                File cacheDir = new File(cachePath);
                String legacyCachePath = CacheUtils.cacheDirPath;
                // The old cache location is removed before the user folders are moved.
                boolean deleted;
                File legacyCacheDir;
                // The legacy directory is deleted only when it lies outside the current root, so
                // the live cache (the account's folder under the root) is never wiped.
                if (!legacyCachePath.startsWith(cachePath) && (legacyCacheDir = new File(legacyCachePath)).exists()) {
                    // deleteRecursively returns false if any file or folder in the tree could not
                    // be removed.
                    deleted = FilesKt.deleteRecursively(legacyCacheDir);
                } else {
                    // A legacy path under the root, or one that does not exist, counts as success.
                    // Example: with root /x/cache, legacy /x/cache/old is skipped, while an
                    // existing /y/cache is deleted.
                    deleted = true;
                }
                if (!deleted) {
                    // On failure no folder is moved, the files root is left untouched and onFinish
                    // is never queued.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(mainDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportFailureCoroutine(onError, null));
                    return Unit.INSTANCE;
                }
                // The filter moves folders while listing; the returned array is empty and is
                // dropped.
                cacheDir.list(new FolderMigrationFilter(cachePath, userKey));
                File externalFilesDir = context.getExternalFilesDir(null);
                // Same fallback as for the cache: the external files root first, the internal one
                // otherwise.
                String filesPath = externalFilesDir != null ? externalFilesDir.getAbsolutePath() : null;
                if (filesPath == null) {
                    filesPath = context.getFilesDir().getAbsolutePath();
                }
                File filesDir = new File(filesPath);
                String legacyFilesPath = CacheUtils.filesDirPath;
                // When the path is under the root (the account's live folder), deleted keeps its
                // value from the cache step, which is true at this point.
                if (!legacyFilesPath.startsWith(filesPath)) {
                    File legacyFilesDir = new File(legacyFilesPath);
                    if (legacyFilesDir.exists()) {
                        // A legacy files directory that no longer exists leaves deleted true, so
                        // the migration continues.
                        deleted = FilesKt.deleteRecursively(legacyFilesDir);
                    }
                }
                if (!deleted) {
                    // Stops before the files folders are moved and without queuing onFinish.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(mainDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportFailureAltCoroutine(onError, null));
                    return Unit.INSTANCE;
                }
                filesDir.list(new LegacyFolderMigrationFilter(filesPath, userKey));
                // Queued only after both roots have been processed.
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(mainDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FinishCallbackCoroutine(onFinish, null));
            } catch (Throwable throwable) {
                // Any throwable ends up here, including an I/O error rethrown from inside a
                // filter; moves already made are not undone.
                throwable.printStackTrace();
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(mainDispatcher), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportExceptionCoroutine(onError, throwable, null));
            }
            return Unit.INSTANCE;
        }
    }
