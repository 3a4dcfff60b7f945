package app.backup;

import android.util.Log;

import com.belvirix.flexcilnote.MainActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;

/**
 * A single Runnable with two jobs chosen by taskType. Type 0 shares a file. Type 1, Crashlytics'
 * session metadata writer that the shrinker had merged into the same class, runs from that library
 * itself (the app never builds it). The shared fields are cast according to the type.
 */
public final class DeferredTask implements Runnable {
    public final int taskType;
    public final String pathOrSessionId;
    public final Object activityOrRollouts;
    public final Object mimeTypeOrMetadata;
    public final Object fileNameOrKeys;

    public DeferredTask(String sharedFilePath, MainActivity activity, String mimeType, String shareFileName) {
        this.taskType = 0;
        this.pathOrSessionId = sharedFilePath;
        this.activityOrRollouts = activity;
        this.mimeTypeOrMetadata = mimeType;
        this.fileNameOrKeys = shareFileName;
    }

    @Override
    public final void run() {
        int taskType = this.taskType;
        String pathOrSessionId = this.pathOrSessionId;
        Object activityOrRollouts = this.activityOrRollouts;
        Object fileNameOrKeys = this.fileNameOrKeys;
        Object mimeTypeOrMetadata = this.mimeTypeOrMetadata;
        switch (taskType) {
            case 0: {
                MainActivity activity = (MainActivity) activityOrRollouts;
                String mimeType = (String) mimeTypeOrMetadata;
                String shareFileName = (String) fileNameOrKeys;
                File file = new File(pathOrSessionId);
                // If the shared file no longer exists, the task does nothing.
                if (file.exists()) {
                    activity.getWindow().getDecorView().post(
                            new ShareOrApplyTask(mimeType, activity, file, pathOrSessionId, shareFileName));
                }
                return;
            }
        }
    }
}
