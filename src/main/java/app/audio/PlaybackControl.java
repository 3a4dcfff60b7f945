/*
 * Contract for reporting playing state, pausing and resuming playback.
 */
package app.audio;

public interface PlaybackControl {
    boolean isPlaying();

    void pause();

    void play();
}
