/*
 * Runnable that starts a backup on a background coroutine. When run, it reads the current document
 * count and loads the localized progress title and message from resources. It then launches a
 * BackupFilesTask on GlobalScope with the temp directories, the file item list and the cancel
 * listener it was built with. run only hands the work off, and it neither waits for nor sees the
 * coroutine's result.
 */
package app.backup;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.GlobalScope;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class BackupTask implements Runnable {
    public final MainActivity activity;
    /**
     * Shared mutable counter; run copies its element once, so later changes to it do not reach the
     * launched task.
     */
    public final IntRef backupDocumentCount;
    public final String backupTempRootDir;
    public final List backupFileItemList;
    public final CancelClickListener2 cancelListener;
    public final String backupTempDocumentsPath;

    public BackupTask(MainActivity activity,
                      IntRef backupDocumentCount,
                      String backupTempRootDir,
                      ArrayList backupFileItemList,
                      CancelClickListener2 cancelListener,
                      String backupTempDocumentsPath) {
        this.activity = activity;
        this.backupDocumentCount = backupDocumentCount;
        this.backupTempRootDir = backupTempRootDir;
        this.backupFileItemList = backupFileItemList;
        this.cancelListener = cancelListener;
        this.backupTempDocumentsPath = backupTempDocumentsPath;
    }

    @Override
    public final void run() {
        // The count is read when run executes, not at construction, so any value set between
        // posting and running this task is the one passed on.
        int backupCount = this.backupDocumentCount.element;
        CancelClickListener2 cancelListener = this.cancelListener;
        List backupFileItemList = this.backupFileItemList;
        String backupTempRootDir = this.backupTempRootDir;
        MainActivity activity = this.activity;
        String backupTempDocumentsPath = this.backupTempDocumentsPath;
        // Both strings are resolved here, on the thread running this task, and BackupFilesTask
        // receives the resolved text rather than resource ids.
        String title = activity.getResources().getString(R.string.progressing_title_backup_fmt);
        Intrinsics.checkNotNullExpressionValue(title, "getString(...)");
        String message = activity.getResources().getString(R.string.msg_backup_processing_fmt);
        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
        // GlobalScope with EmptyCoroutineContext and DEFAULT start schedules the task at once on
        // the default dispatcher, and it is tied to no lifecycle, so it is not cancelled when the
        // activity is destroyed.
        BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BackupFilesTask(activity,
                        backupTempRootDir,
                        backupFileItemList,
                        cancelListener,
                        backupCount,
                        title,
                        message,
                        backupTempDocumentsPath,
                        null));
    }
}
