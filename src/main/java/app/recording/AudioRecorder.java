/*
 * Mutable state for one recording: atomic recording and paused flags, a handler on the main
 * looper, the output file, recorder, listener, start time and duration.
 */
package app.recording;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AudioRecorder {
    public static final int DEFAULT_VALUE;
    public final AtomicBoolean isPaused = new AtomicBoolean(false);
    public final AtomicBoolean isRecording = new AtomicBoolean(false);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public File outputFile;
    public MediaRecorder recorder;

    public RecorderListener listener;
    public long startTime;
    public long duration;

    static {
        DEFAULT_VALUE = 0;
        // Loading the class builds one instance, which creates its main-looper Handler; the
        // instance is discarded.
        new AudioRecorder();
    }
}
