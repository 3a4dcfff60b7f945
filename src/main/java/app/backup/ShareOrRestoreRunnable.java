/*
 * Runs one of two jobs, chosen by which constructor built it, since both take the same three types
 * in a different order. Mode 0, from the (path, activity, name) constructor, shares an existing
 * backup file through a system chooser using a content URI. Mode 1, from the (activity, path,
 * name) constructor, starts a restore: it shows progress, marks the activity busy and posts a
 * RestoreTask to the UI thread, pointing it at an extraction folder under the cache directory.
 */
package app.backup;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.analytics.CacheUtils;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.SaveToDownloadFolderActivity;
import com.belvirix.flexcilnote.dmc.R;

import java.io.File;
import java.util.Arrays;

public final class ShareOrRestoreRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final String filePath;
    public final String displayName;

    public ShareOrRestoreRunnable(String pfilePath, MainActivity activity, String displayName) {
        super();
        this.mode = 0;
        this.filePath = pfilePath;
        this.activity = activity;
        this.displayName = displayName;
    }

    public ShareOrRestoreRunnable(MainActivity activity, String filePath, String displayName) {
        super();
        this.mode = 1;
        this.activity = activity;
        this.filePath = filePath;
        this.displayName = displayName;
    }

    public void run() {
        switch (this.mode) {
            
            case 1:{
                int none = MainActivity.NONE;
                MainActivity activity = this.activity;
                activity.showProgress(R.string.progressing_msg_restore, null);
                this.activity.busy = true;
                String cacheDirPath = CacheUtils.cacheDirPath;
                String restoreSubDir = "restore/flexcilbackup";
                // With cacheDirPath "/c" this yields "/c/restore/flexcilbackup".
                String restorePath = String.format("%s/%s", Arrays.copyOf(new Object[]{cacheDirPath, restoreSubDir}, 2));
                // Posting queues the restore on the UI thread instead of running it inside this
                // call.
                activity.getWindow().getDecorView().post(new RestoreTask(this.filePath, activity, restorePath, this.displayName));
                return;
            }
            default:{
                File whereFile = new File(this.filePath);
                // A missing file ends the run silently: no chooser and no error.
                if(whereFile.exists()) {
                    Intent intent = new Intent();
                    // Flags 1 and 2 give the receiving app read and write access to the content
                    // URI.
                    intent.addFlags(1);
                    intent.addFlags(2);
                    intent.setAction("android.intent.action.SEND");
                    intent.setType("application/studymini");
                    // The authority must match a FileProvider declared as the package name plus
                    // ".sharefileprovider", or getUriForFile throws IllegalArgumentException.
                    Uri uri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".sharefileprovider", whereFile);
                    int SAVE_DEFAULT_CODE = SaveToDownloadFolderActivity.SAVE_DEFAULT_CODE;
                    intent.putExtra("flexciluri", this.filePath);
                    intent.putExtra("flexcilfilename", this.displayName);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    // The activity's result handler gets request code 4500 when the chooser
                    // returns.
                    this.activity.startActivityForResult(Intent.createChooser(intent,"BackupToBelvirix"), 4500);
                    return;
                }
            }
        }
    }
}
