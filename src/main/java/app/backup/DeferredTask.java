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
 * A single Runnable with two jobs chosen by taskType. Type 0 shares a file, and type 1 writes
 * Crashlytics session metadata. The shared fields are cast according to the type.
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

    public DeferredTask(ob.m_2 metadata, String sessionId, Map keyData, List rollouts) {
        this.taskType = 1;
        this.mimeTypeOrMetadata = metadata;
        this.pathOrSessionId = sessionId;
        this.fileNameOrKeys = keyData;
        this.activityOrRollouts = rollouts;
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
            default: {
                ob.m_2 metadata = (ob.m_2) mimeTypeOrMetadata;
                Map keyData = (Map) fileNameOrKeys;
                List rollouts = (List) activityOrRollouts;
                String reference = metadata.g.getReference();
                ob.g_2 store = metadata.a;
                // The user-data file is written only when a reference value is set, and any
                // serialization error is logged and ignored.
                if (reference != null) {
                    String userId = metadata.g.getReference();
                    File file = store.a.b(pathOrSessionId, "user-data");
                    BufferedWriter userWriter = null;
                    try {
                        String json = new ob.f_2(userId).toString();
                        userWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), ob.g_2.b));
                        userWriter.write(json);
                        userWriter.flush();
                    } catch (Exception e) {
                        Log.w("FirebaseCrashlytics", "Error serializing user metadata.", e);
                    } finally {
                        mb.g_2.b(userWriter, "Failed to close user metadata file.");
                    }
                }
                // Key data is handed to the store only when it is non-empty, and is never written
                // as empty.
                if (!keyData.isEmpty()) {
                    store.g(pathOrSessionId, keyData, false);
                }
                if (!rollouts.isEmpty()) {
                    File file = store.a.b(pathOrSessionId, "rollouts-state");
                    // This branch cannot run, because the list was just checked to be non-empty.
                    if (rollouts.isEmpty()) {
                        ob.g_2.f(file);
                    } else {
                        BufferedWriter rolloutsWriter = null;
                        try {
                            String json = ob.g_2.e(rollouts);
                            rolloutsWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), ob.g_2.b));
                            rolloutsWriter.write(json);
                            rolloutsWriter.flush();
                        } catch (Exception e) {
                            Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
                            // A partly written rollouts file is deleted so that no corrupt state
                            // is left behind.
                            ob.g_2.f(file);
                        } finally {
                            mb.g_2.b(rolloutsWriter, "Failed to close rollouts state file.");
                        }
                    }
                }
                return;
            }
        }
    }
}
