package push;

import com.google.android.gms.cloudmessaging.RecordingError;

/**
 * Reported to the player's listeners when the data source of a recording can't be set up.
 */
public final class PlaybackError extends RecordingError {
}
