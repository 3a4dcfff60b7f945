/*
 * Callbacks a player sends to its observers on start, stop, pause, errors, seeks and progress
 * positions.
 */
package audio;

import com.google.android.gms.cloudmessaging.RecordingError;

public interface PlaybackListener {
    void onStart(String fileKey);

    void onStop();

    void onPause();

    void onError(RecordingError error);

    void onSeek(long currentPosition);

    void onProgress(long currentPosition);
}
