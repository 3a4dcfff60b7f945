/*
 * Plays a saved recording in an opened note and checks the recording list's controls. The setup
 * saves the recording's sync info, an audio file, a playlist reference and Robolectric media info,
 * all before the editor opens so it loads them. Each tap is followed by an idle, so posted work
 * runs before the asserts. The speed must reach both the playing MediaPlayer and the settings
 * file. Each switch in the more-options balloon must flip its saved value. The global audio
 * settings are restored after each test.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioMoreOptionLayout;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayerControlLayout;
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.analytics.CacheUtils;
import app.audio.AudioLibrary;
import app.audio.data.RecordingSyncInfo;
import app.audio.model.AudioPlaylist;
import app.copyright.ItemKind;
import app.pagemodel.PageObject;
import app.settings.AppSettings;
import app.settings.AudioConfig;
import app.settings.AudioDocumentMode;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.nio.file.Files;

/**
 * The player's options: in a note with a recording that plays, the recordings list's
 * speed button sets the playing MediaPlayer's speed, and the list's more button opens the
 * recording and audio sync options (AudioMoreOptionLayout) in the editor's balloon at the button;
 * its switches change the saved audio settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioMoreOptionsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * A copy of the global audio settings, taken through a Gson round trip so that later changes
     * to AppSettings.globalConfig don't reach it. JUnit creates a new instance per test, so the
     * copy is taken before each test.
     */
    private final AudioConfig before = new Gson().fromJson(new Gson().toJson(AppSettings.globalConfig), AudioConfig.class);

    @After
    public void restore() {
        // Playback is stopped first so a playing player does not carry into the next test.
        AudioLibrary.stopPlayback();
        AppSettings.globalConfig.setAudioPlaySpeed(before.getAudioPlaySpeed());
        // The recording type is read back as an int: 1 maps to MULTIPLE_DOCUMENT and any other
        // value to SINGLE_DOCUMENT.
        AppSettings.globalConfig.setAudioRecordingType(before.getAudioRecordingType() == 1
                ? AudioDocumentMode.MULTIPLE_DOCUMENT : AudioDocumentMode.SINGLE_DOCUMENT);
        AppSettings.globalConfig.setAudioSyncRendering(before.isAudioSyncRendering());
        AppSettings.globalConfig.setAddSyncDataInAudioPlaying(before.isAddSyncDataInAudioPlaying());
    }

    @Test
    public void moreOptionsAndSpeedReachThePlayerAndSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String item = EditorTestSupport.importPdf(app, tmp.getRoot(), "Lecture", 1);
        String documentKey = EditorTestSupport.documentKey(item);
        // One sync entry ties the recording to a page at one second past its running total. The
        // duration is then set to 60 seconds and saved.
        RecordingSyncInfo recording = new RecordingSyncInfo(documentKey, "RECORDING-MORE", "Audio 01");
        recording.addSyncEntry(documentKey, "PAGE-1", new PageObject(ItemKind.drawingBallPen), recording.totalDuration + 1.0d);
        recording.duration = 60.0d;
        recording.saveSyncInfo(false);
        // Writes a file at the recording's audio path so that the path exists when the player
        // opens it.
        Files.write(new File(CacheUtils.getAudioPath(recording.key)).toPath(), "Audio 01".getBytes());
        AudioPlaylist playlist = new AudioPlaylist();
        playlist.addRef(recording.key);
        AudioPlaylist.save(documentKey, playlist);
        // ShadowMediaPlayer only plays sources it has media info for. Here that is a 60000 ms
        // duration with no preparation delay, matching the 60-second recording.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CacheUtils.getAudioPath(recording.key)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MiveViaActivity activity = EditorTestSupport.open(app, item);

        // Play, open the recordings list and pick 1.5x: the playing player takes it.
        AudioPlayerControlLayout player = activity.writingFragment.audioPlayerLayout;
        tap(activity, player.findViewById(R.id.id_playstop_action_btn));
        assertTrue(AudioLibrary.player.isPlaying());
        tap(activity, player.findViewById(R.id.id_audioitemlistsettings_btn));
        tap(activity, player.findViewById(R.id.id_play_speed_1_5x));
        // The speed is read from the MediaPlayer's PlaybackParams with zero tolerance, so it must
        // be exactly 1.5.
        assertEquals(1.5f, AudioLibrary.player.player.getPlaybackParams().getSpeed(), 0f);
        // saved() reads the settings file, so this checks the speed was written to disk as well.
        assertEquals(1.5f, saved().getAudioPlaySpeed(), 0f);

        // The list's more button: the options balloon shows the saved settings.
        tap(activity, player.findViewById(R.id.id_audiosetting_more_btn));
        BallonPopupContainer balloon = activity.ballonPopupContainer;
        assertEquals(View.VISIBLE, balloon.getVisibility());
        AudioMoreOptionLayout options = (AudioMoreOptionLayout) balloon.content;
        // The switch's direct parent is the balloon's content, which shows the switches belong to
        // this options layout.
        assertSame(options, balloon.findViewById(R.id.id_switch_recording_multidoc).getParent());
        // The multi-document switch must start in the state of the saved recording type, where 1
        // means checked.
        assertEquals(before.getAudioRecordingType() == 1, options.multiDocSwitch.isChecked());

        // Each switch turned over changes its saved setting.
        tap(activity, options.multiDocSwitch);
        tap(activity, options.audioSyncRenderSwitch);
        tap(activity, options.addAudioSyncSwitch);
        AudioConfig saved = saved();
        // The recording type is compared as a boolean (== 1), since it is stored as an int.
        assertNotEquals(before.getAudioRecordingType() == 1, saved.getAudioRecordingType() == 1);
        assertEquals(!before.isAudioSyncRendering(), saved.isAudioSyncRendering());
        assertEquals(!before.isAddSyncDataInAudioPlaying(), saved.isAddSyncDataInAudioPlaying());
    }

    /**
     * Reads the settings file fresh on every call, so it reflects what has been written and not
     * the in-memory config.
     */
    private static AudioConfig saved() throws Exception {
        try (Reader reader = new FileReader(CacheUtils.getNoSyncConfigPath())) {
            return new Gson().fromJson(reader, AudioConfig.class);
        }
    }

    /**
     * Idles after the click so listeners that post to the main looper or render threads finish
     * before the caller asserts.
     */
    private static void tap(MiveViaActivity activity, View view) {
        view.performClick();
        EditorTestSupport.idle(activity);
    }
}
