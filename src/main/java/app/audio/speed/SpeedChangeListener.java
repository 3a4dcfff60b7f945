/*
 * Single-method callback; onSpeedChanged receives the newly picked speed as a float.
 */
package app.audio.speed;

/**
 * Told the playback speed picked in AudioSpeedListLayout.
 */
public interface SpeedChangeListener {
    void onSpeedChanged(float speed);
}
