/*
 * Four recording operations that a toolbar layout calls on whatever object implements them.
 */
package recorder;

/**
 * The recording controls RecordingToolbarSetLayout drives: start, stop, pause toggle, and whether
 * a recording is running.
 */
public interface ViewClickListener {
    boolean isRecording();

    void startRecording();

    void stopRecording();

    void togglePause();
}
