package app.recording;

import com.google.android.gms.cloudmessaging.x_2;

import java.io.File;

/**
 * Recorder callbacks for start, progress, stop, finish and errors.
 */
public interface RecorderListener {
    void onError(x_2 error);

    void onRecordingStopped(File file);

    /**
     * Reports the current level and elapsed time in milliseconds.
     */
    void onProgress(int level, long elapsedTime);

    void onStarted();

    void onRecordingFinished(File file, long duration);
}
