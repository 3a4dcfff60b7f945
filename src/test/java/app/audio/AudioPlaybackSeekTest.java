package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.analytics.CacheUtils;
import app.copyright.ItemKind;
import app.pagemodel.PageObject;
import app.audio.data.PageValues;
import app.audio.data.RecordingSyncInfo;
import app.audio.model.AudioPlaylist;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Job 54: tapping a stroke plays its recording from the moment the stroke was written. The
 * editor's tap handler (AnnotationPDFView) finds the stroke's sync time in the
 * recording's sync data and calls AudioLibrary.play with the offset from the recording's start;
 * this test takes that path through the classes the editor calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AudioPlaybackSeekTest.ShadowSpeedMediaPlayer.class)
public class AudioPlaybackSeekTest {

    /** Robolectric's MediaPlayer keeps no playback params (the player sets its speed through them). */
    @Implements(MediaPlayer.class)
    public static class ShadowSpeedMediaPlayer extends ShadowMediaPlayer {
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    @Test
    public void playbackSeeksToTheStrokesMoment() {
        Application context = RuntimeEnvironment.getApplication();
        CacheUtils.initPaths(context, null);
        String documentKey = "DOCUMENT-2";
        String pageKey = "PAGE-1";
        String strokeKey = "STROKE-1";

        // A recording that started at 1000 s, with a stroke written 12.5 s into it.
        RecordingSyncInfo recording = new RecordingSyncInfo(documentKey, "RECORDING-2", "Audio 01");
        PageObject stroke = new PageObject(ItemKind.drawingBallPen);
        stroke.setKey(strokeKey);
        recording.addSyncEntry(documentKey, pageKey, stroke, recording.totalDuration + 12.5d);
        recording.duration = 60.0d;
        recording.saveSyncInfo(false);
        recording.saveSyncData(false);
        AudioPlaylist playlist = new AudioPlaylist();
        playlist.addRef(recording.key);
        AudioPlaylist.save(documentKey, playlist);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CacheUtils.getAudioPath(recording.key)), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The editor loads the document's recordings and shows the player bar.
        AudioLibrary.load(documentKey);
        AudioPlayController controller = new AudioPlayController(context, null);
        controller.onFinishInflate();

        // The tap: the stroke's time in the sync data, as the editor reads it.
        RecordingSyncInfo loaded = AudioLibrary.findAudio(recording.key);
        loaded.loadSyncData(RecordingSyncInfo.SyncFiles.syncDataPath(loaded.key));
        PageValues values = loaded.syncData.getPageValues(documentKey, pageKey);
        double seconds = ((Number) values.values.get(strokeKey)).doubleValue();
        long position = (long) Math.max(0.0, seconds * 1000.0 - loaded.totalDuration * 1000.0);
        AudioLibrary.play(position, loaded.key, true);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AudioLibrary.player.isPlaying());
        assertEquals(12500, AudioLibrary.player.player.getCurrentPosition());
    }
}
