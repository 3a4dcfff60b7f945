package app.recording.errors;

import com.google.android.gms.cloudmessaging.RecordingError;

/**
 * Reported instead of recording when the output file of a new recording already exists.
 */
public final class FileAlreadyExistsError extends RecordingError {
}
