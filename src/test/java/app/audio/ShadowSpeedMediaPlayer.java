/*
 * Replaces the two MediaPlayer playback-params methods so that a value passed to set is returned
 * by the next get.
 */
package app.audio;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Robolectric's MediaPlayer keeps no playback params (the app's player sets its speed through
 * them). Registered for every test in robolectric.properties: the audio library's one player is
 * made by whichever test touches it first and kept for the later ones.
 */
@Implements(MediaPlayer.class)
public class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
    /**
     * Starts as default params, so a get before any set returns an object instead of failing; the
     * same instance comes back each time until set replaces it.
     */
    private PlaybackParams params = new PlaybackParams();

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams params) {
        // The caller's object is stored, not copied, so later changes to it show through
        // getPlaybackParams and carry into later tests that share the player.
        this.params = params;
    }
}
