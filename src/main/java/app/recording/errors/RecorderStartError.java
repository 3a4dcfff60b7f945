package app.recording.errors;

import com.google.android.gms.cloudmessaging.RecordingError;

/**
 * Reported when MediaRecorder fails to prepare or start.
 */
public final class RecorderStartError extends RecordingError {
}
