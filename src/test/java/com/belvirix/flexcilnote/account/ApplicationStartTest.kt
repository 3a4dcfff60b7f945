package com.belvirix.flexcilnote.account

import android.Manifest
import android.content.Intent
import android.media.AudioManager
import android.view.View
import app.analytics.CacheUtils
import app.audio.AudioLibrary
import app.audio.RecordingDefaults
import app.constants.UserSession
import com.belvirix.flexcilnote.BelvirixNoteApplication
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport
import com.belvirix.flexcilnote.login.awaitResume
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/**
 * The manifest's Application, which the host creates, tracks the current activity and pauses
 * playback when headphones are unplugged: a recording made in the editor (a PDF imported on the
 * logged-in main screen and opened by its row) plays from the player bar and stops playing on
 * AUDIO_BECOMING_NOISY. Its session timer runs while an activity is started and stops when the
 * app goes to the background.
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun stopPlayer() {
        AudioLibrary.stopPlayback()
    }

    @Test
    fun noisyAudioPausesPlaybackAndActivityIsTracked() {
        val app = RuntimeEnvironment.getApplication() as BelvirixNoteApplication
        assertSame(app, BelvirixNoteApplication.instance)
        val server = startPlatform()
        try {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
            val editor = EditorTestSupport.openFromMain(EditorTestSupport.blankPdf(tmp.root, "Lecture", 1))
            assertSame(editor, UserSession.activity)
            val fragment = editor.writingFragment!!

            // The toolbar's record button records; the recording toolset's control stops it.
            fragment.rootView.findViewById<View>(R.id.id_writing_toolbar_record).performClick()
            EditorTestSupport.idle(editor)
            val recording = RecordingDefaults.currentRecording.key
            fragment.recordingToolbar.findViewById<View>(R.id.id_recording_action_container).performClick()
            EditorTestSupport.idle(editor)
            assertFalse(RecordingDefaults.isRecording())

            // What the recorded file holds, as the media decoder would report it; the player bar plays it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CacheUtils.getAudioPath(recording)), ShadowMediaPlayer.MediaInfo(60_000, 0))
            val player = fragment.audioPlayerLayout
            assertEquals(View.VISIBLE, player.visibility)
            player.findViewById<View>(R.id.id_playstop_action_btn).performClick()
            EditorTestSupport.idle(editor)
            assertTrue(AudioLibrary.player.isPlaying())

            // Headphones unplugged: the Application's runtime receiver pauses it.
            app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
            EditorTestSupport.idle(editor)
            assertFalse(AudioLibrary.player.isPlaying())
        } finally {
            stopPlatform(server)
        }
    }

    @Test
    fun sessionTimerStopsInBackgroundAfterACoveredScreen() {
        val app = RuntimeEnvironment.getApplication() as BelvirixNoteApplication
        val server = startPlatform()
        try {
            logIn(app, "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            assertNotNull(app.sessionTimer)

            // A dialog-style screen covers the main screen and closes: paused and resumed, not stopped.
            controller.pause()
            awaitResume(activity) { controller.resume() }
            assertNotNull(app.sessionTimer)

            // Home: the main screen is paused and stopped, the app is in the background.
            controller.pause().stop()
            assertNull(app.sessionTimer)
        } finally {
            app.sessionTimer?.cancel()
            stopPlatform(server)
        }
    }
}
