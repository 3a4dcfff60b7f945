/*
 * Callbacks for recording events: start, level and elapsed-time progress, stop or finish with the
 * file, and errors.
 */
package app.recording;

import com.google.android.gms.cloudmessaging.RecordingError;

import java.io.File;

public interface RecorderListener {
    void onError(RecordingError error);

    void onRecordingStopped(File file);

    void onProgress(int level, long elapsedTime);

    void onStarted();

    void onRecordingFinished(File file, long duration);
}
