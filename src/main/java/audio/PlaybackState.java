/*
 * Three player states, with no stored value attached to any.
 */
package audio;

/**
 * State of NoteSyncService's MediaPlayer as the service tracks it.
 */
public enum PlaybackState {
    STOPPED,
    PLAYING,
    PAUSED
}
