package com.google.android.gms.cloudmessaging;

/**
 * Error the recorder and the audio player hand to their listeners' onError. Its subclasses name
 * what failed: the recorder could not start, the output file already exists, or playback failed.
 */
public class RecordingError extends Exception {
}
