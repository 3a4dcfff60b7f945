/*
 * Coroutine body that unpacks a backup archive into a fresh temporary directory. It first
 * estimates the space needed from the file size. If space is short, if unzipping fails or if an
 * exception is thrown, it clears the activity's busy flag, sets uiReady, hides progress and stops.
 * On success it posts an androidx.fragment.app.b_2 runnable with the temp root and the documents
 * path, and leaves busy and progress as they were.
 */
package app.backup;

import com.belvirix.flexcilnote.MainActivity;

import java.io.File;

import app.files.FileUtilsKt;
import app.files.ZipUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.FilesKt;

@DebugMetadata(c = "com.belvirix.flexcilnote.MainActivity$onRestoreTo$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class RestoreToCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String backupFilePath;
    public final MainActivity activity;
    public final String restoreTempRootDir;
    public final String documentsPath;

    public RestoreToCoroutine(MainActivity activity,
                               String backupFilePath,
                               String restoreTempRootDir,
                               String documentsPath,
                               Continuation completion) {
        super(2, completion);
        this.backupFilePath = backupFilePath;
        this.activity = activity;
        this.restoreTempRootDir = restoreTempRootDir;
        this.documentsPath = documentsPath;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        String backupFilePath = this.backupFilePath;
        return (Continuation) (new RestoreToCoroutine(this.activity,
                backupFilePath, this.restoreTempRootDir,
                this.documentsPath, (Continuation) completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RestoreToCoroutine) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String restoreTempRootDir = this.restoreTempRootDir;
        MainActivity activity = this.activity;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        try {
            File backupFile = new File(this.backupFilePath);
            long fileSize = backupFile.length();
            // free space needed for extraction, estimated from the backup size in KB
            long backupRequiredSize = (long)((double)(fileSize / (long)1024) * 2.38);
            if (!FileUtilsKt.hasEnoughSpace(activity, backupRequiredSize)) {
                // Each failure path resets the same two flags and hides progress, so the activity
                // is usable again after a failed restore.
                activity.busy = false;
                activity.uiReady = true;
                activity.hideProgress();
                activity.getWindow().getDecorView().post(new MainActivityMessageTask(activity, 3));
                FileUtilsKt.deleteRestoreBackup();
                return Unit.INSTANCE;
            }

            File restoreTempDirectory = new File(restoreTempRootDir);
            // Any leftover directory is removed first, so files from an earlier restore do not mix
            // with this archive's contents.
            if (restoreTempDirectory.exists()) {
                FilesKt.deleteRecursively(restoreTempDirectory);
            }

            restoreTempDirectory.mkdirs();
            // Despite its name, restoreDir here is the backup file's absolute path, which is the
            // unzip source; the restore target is documentsPath.
            String restoreDir = backupFile.getAbsolutePath();
            if (ZipUtilsKt.unzipFile(restoreDir, restoreTempRootDir)) {
                String documentsPath = this.documentsPath;
                activity.getWindow().getDecorView().post(new androidx.fragment.app.b_2(activity, restoreTempRootDir, documentsPath, 3));
            } else {
                activity.busy = false;
                activity.uiReady = true;
                activity.hideProgress();
                // When unzipping fails, MainActivityStartupTask is posted with code 4. Unlike the
                // space and exception paths, this path does not call deleteRestoreBackup.
                activity.getWindow().getDecorView().post(new MainActivityStartupTask(activity, 4));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.busy = false;
            activity.uiReady = true;
            activity.hideProgress();
            FileUtilsKt.deleteRestoreBackup();
        }

        return Unit.INSTANCE;
    }
}
