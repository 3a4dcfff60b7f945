/*
 * Plays cached audio through a single MediaPlayer and reports each state change to registered
 * listeners. play maps a key to a cached path, configure resets the player onto that path with the
 * saved speed, and prepareAsync later triggers onPrepared, which starts playback, seeks to the
 * stored offset and sets PLAYING. pause records the position so the next play can resume from it,
 * while stop resets the player, the state and the offsets. A main-looper handler holds a delayed
 * task that pause and stop cancel.
 */
package audio;

import app.analytics.CacheUtils;
import kotlin.jvm.internal.Intrinsics;
import push.PlaybackError;
import app.settings.AppSettings;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.l_2;

import com.google.android.gms.cloudmessaging.RecordingError;

import java.util.ArrayList;

public final class NoteSyncService implements PlayerControls, MediaPlayer.OnPreparedListener {
    public final ArrayList listeners = new ArrayList();
    public final MediaPlayer player = new MediaPlayer();
    public PlaybackState state = PlaybackState.STOPPED;
    public PlaybackListener listener;
    public String currentFile;
    /**
     * Millisecond offset the next start seeks to; written by pause and seekTo, consumed by
     * onPrepared, and zeroed there and by stop.
     */
    public long pausePosition;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public long seekOffset;

    public final boolean isPlaying() {
        return this.state == PlaybackState.PLAYING;
    }

    /**
     * Reset comes first because MediaPlayer only takes a new data source when idle. Failures are
     * printed and sent to every listener as a PlaybackError rather than thrown.
     */
    public final void configure(String file) {
        try {
            this.state = PlaybackState.STOPPED;
            MediaPlayer player = this.player;
            player.reset();
            player.setDataSource(file);
            player.setAudioStreamType(3);
            player.setPlaybackParams(player.getPlaybackParams().setSpeed(AppSettings.globalConfig.getAudioPlaySpeed()));
        }
        catch (Exception e) {
            e.printStackTrace();
            RecordingError error = new PlaybackError();
            int size = this.listeners.size();
            for (int index = 0; index < size; index++) {
                ((PlaybackListener) this.listeners.get(index)).onError(error);
            }
        }
    }

    public final void pause() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.state == PlaybackState.PLAYING) {
            MediaPlayer player = this.player;
            player.pause();
            // Kept because play rebuilds the player from scratch, so resuming depends on this seek
            // target.
            this.pausePosition = player.getCurrentPosition();
            this.seekOffset = 0L;
            this.state = PlaybackState.PAUSED;
            int size = this.listeners.size();
            for (int index = 0; index < size; index++) {
                ((PlaybackListener) this.listeners.get(index)).onPause();
            }
        }
    }

    public final void play(String fileKey) {
        Intrinsics.checkNotNullParameter(fileKey, "audioFileKey");
        String audioPath = CacheUtils.getAudioPath(fileKey);
        try {
            // Ignored while already playing, so the current file and position survive.
            if (this.state == PlaybackState.PLAYING) {
                return;
            }
            char[] cs = fileKey.toCharArray();
            Intrinsics.checkNotNullExpressionValue(cs, "toCharArray(...)");
            this.currentFile = new String(cs);
            configure(audioPath);
            try {
                this.player.setOnPreparedListener(this);
                this.player.prepareAsync();
                return;
            }
            catch (IllegalStateException exception) {
                // A failed prepareAsync gets one rebuild and retry; success in either attempt
                // continues in onPrepared.
                exception.printStackTrace();
                configure(audioPath);
                this.player.setOnPreparedListener(this);
                try {
                    this.player.prepareAsync();
                    return;
                }
                catch (IllegalStateException badCall) {
                    badCall.printStackTrace();
                }
            }
        }
        catch (IllegalStateException exception) {
            // Clears the key so no file counts as loaded after an IllegalStateException escapes
            // the attempts above.
            this.currentFile = null;
            exception.printStackTrace();
            return;
        }
        // Both prepare attempts failed: set the data source up once more
        try {
            configure(audioPath);
        }
        catch (Exception e) {
            this.currentFile = null;
        }
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        Intrinsics.checkNotNullParameter(mediaPlayer, "mp");
        MediaPlayer player = this.player;
        player.start();
        // Seeking after start makes playback jump to the saved offset; e.g. paused at 12000 ms,
        // the replay continues from 12000 ms, and the zeroing below makes a later fresh play begin
        // at 0.
        player.seekTo((int) this.pausePosition);
        this.pausePosition = 0L;
        player.setPlaybackParams(player.getPlaybackParams().setSpeed(AppSettings.globalConfig.getAudioPlaySpeed()));
        this.state = PlaybackState.PLAYING;
        int size = this.listeners.size();
        for (int index = 0; index < size; index++) {
            ((PlaybackListener) this.listeners.get(index)).onStart(this.currentFile);
        }
        // Attached only after a successful start and removed by stop, so reaching the end of the
        // file runs stop.
        player.setOnCompletionListener(new PlayerCompletionListener(this));
        // Queues a task 42 ms later on the main handler; pause and stop drop it via
        // removeCallbacksAndMessages.
        this.handler.postDelayed(new l_2(7, this), 42L);
    }

    public final void seekTo(long offset) {
        // Stored even when not playing, making it the start point of the next onPrepared; onSeek
        // fires only for a live seek.
        this.pausePosition = offset;
        this.seekOffset = 0L;
        try {
            if (this.state == PlaybackState.PLAYING) {
                this.player.seekTo((int) offset);
                int size = this.listeners.size();
                for (int index = 0; index < size; index++) {
                    ((PlaybackListener) this.listeners.get(index)).onSeek(offset);
                }
            }
        }
        catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    public final void stop() {
        this.handler.removeCallbacksAndMessages(null);
        MediaPlayer player = this.player;
        player.stop();
        player.reset();
        player.setOnCompletionListener(null);
        // Listeners are told in reverse order of registration
        for (int index = this.listeners.size() - 1; index >= 0; index--) {
            ((PlaybackListener) this.listeners.get(index)).onStop();
        }
        // State is set only after the callbacks, so listeners still see the old state inside
        // onStop.
        this.state = PlaybackState.STOPPED;
        this.pausePosition = 0L;
        this.seekOffset = 0L;
    }
}
