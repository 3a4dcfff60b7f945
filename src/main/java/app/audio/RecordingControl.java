/*
 * Contract for querying and toggling pause on an active recording.
 */
package app.audio;

public interface RecordingControl {
    boolean isPaused();

    boolean isRecording();

    void pauseRecording();

    void resumeRecording();
}
