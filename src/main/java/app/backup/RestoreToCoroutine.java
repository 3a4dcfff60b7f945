package app.backup;

import com.belvirix.flexcilnote.MainActivity;

import java.io.File;

import app.files.FileUtilsKt;
import app.files.ZipUtilsKt;

/**
 * Coroutine that checks free space, unzips the backup into a clean temporary folder and posts the
 * import back to the UI thread.
 */
@sd.e_2(c = "com.belvirix.flexcilnote.MainActivity$onRestoreTo$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class RestoreToCoroutine extends sd.i_2 implements zd.p_2 {
    public final String backupFilePath;
    public final MainActivity activity;
    public final String restoreTempRootDir;
    public final String documentsPath;

    public RestoreToCoroutine(MainActivity activity,
                               String backupFilePath,
                               String restoreTempRootDir,
                               String documentsPath,
                               qd.d_2 completion) {
        super(2, completion);
        this.backupFilePath = backupFilePath;
        this.activity = activity;
        this.restoreTempRootDir = restoreTempRootDir;
        this.documentsPath = documentsPath;
    }

    @Override
    public final qd.d_2<nd.w_2> create(Object value, qd.d_2<?> completion) {
        String backupFilePath = this.backupFilePath;
        return (qd.d_2) (new RestoreToCoroutine(this.activity,
                backupFilePath, this.restoreTempRootDir,
                this.documentsPath, (qd.d_2) completion));
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((RestoreToCoroutine) this.create((je.d0_2) scope, (qd.d_2) completion)).invokeSuspend(nd.w_2.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        String restoreTempRootDir = this.restoreTempRootDir;
        MainActivity activity = this.activity;
        rd.a_2 suspended = rd.a_2.COROUTINE_SUSPENDED;
        nd.i_2.b(result);

        try {
            File backupFile = new File(this.backupFilePath);
            long fileSize = backupFile.length();
            // free space needed for extraction, estimated from the backup size in KB
            long backupRequiredSize = (long)((double)(fileSize / (long)1024) * 2.38);
            if (!FileUtilsKt.hasEnoughSpace(activity, backupRequiredSize)) {
                // Each early exit clears busy, sets uiReady and hides progress, so the UI is
                // usable again afterwards.
                activity.busy = false;
                activity.uiReady = true;
                activity.hideProgress();
                activity.getWindow().getDecorView().post(new MainActivityMessageTask(activity, 3));
                FileUtilsKt.deleteRestoreBackup();
                return nd.w_2.a;
            }

            File restoreTempDirectory = new File(restoreTempRootDir);
            if (restoreTempDirectory.exists()) {
                // A temporary folder left by an earlier run is removed first, so stale files are
                // not mixed into this extraction.
                he.f_2.o(restoreTempDirectory);
            }

            restoreTempDirectory.mkdirs();
            String restoreDir = backupFile.getAbsolutePath();
            if (ZipUtilsKt.unzipFile(restoreDir, restoreTempRootDir)) {
                String documentsPath = this.documentsPath;
                // The extracted content is applied on the UI thread through a post.
                activity.getWindow().getDecorView().post(new androidx.fragment.app.b_2(activity, restoreTempRootDir, documentsPath, 3));
            } else {
                activity.hideProgress();
                // Only a failed unzip keeps the restore backup. The low-space path and the
                // exception path both delete it.
                activity.getWindow().getDecorView().post(new MainActivityStartupTask(activity, 4));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            activity.busy = false;
            activity.uiReady = true;
            activity.hideProgress();
            FileUtilsKt.deleteRestoreBackup();
        }

        return nd.w_2.a;
    }
}
