package app.push;

import com.google.android.gms.cloudmessaging.RecordingError;

/**
 * Empty subclass of the recorder and player error (RecordingError, the shrunk x_2).
 */
public final class PushMessageReceiverA extends RecordingError {
}
