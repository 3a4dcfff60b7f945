/*
 * Runnable that starts restoring a backup file. When run, it launches RestoreToCoroutine on
 * GlobalScope with the backup path, the temporary extraction root and the target directory, then
 * returns at once without waiting for the result.
 */
package app.backup;

import com.belvirix.flexcilnote.MainActivity;

import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class RestoreTask implements Runnable {
    public final String backupFilePath;
    public final MainActivity activity;
    public final String restoreTempRootDir;
    public final String restoreDir;

    public RestoreTask(String backupFilePath,
                       MainActivity activity,
                       String restoreTempRootDir,
                       String restoreDir) {
        this.backupFilePath = backupFilePath;
        this.activity = activity;
        this.restoreTempRootDir = restoreTempRootDir;
        this.restoreDir = restoreDir;
    }

    @Override
    public final void run() {
        String restoreDir = this.restoreDir;
        int NONE = MainActivity.NONE;
        String backupFilePath = this.backupFilePath;
        // These Kotlin null checks throw right here, before any coroutine is launched, if the
        // path, the activity or the temp root is null. restoreDir is passed on unchecked.
        Intrinsics.checkNotNullParameter(backupFilePath, "$backupFilePath");
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        String restoreTempRootDir = this.restoreTempRootDir;
        Intrinsics.checkNotNullParameter(restoreTempRootDir, "$restoreTempRootDir");
        // GlobalScope ties the coroutine to no lifecycle, so the restore keeps running if the
        // activity is destroyed.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new
                RestoreToCoroutine(activity, backupFilePath, restoreTempRootDir, restoreDir, null));
    }
}
