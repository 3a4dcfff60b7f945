package com.belvirix.flexcilnote.account

import android.app.Activity
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import app.analytics.CacheUtils
import app.audio.AudioLibrary
import app.constants.UserSession
import com.belvirix.flexcilnote.BelvirixNoteApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** Job 1: the manifest's Application pauses playback when headphones are unplugged and tracks the current activity. */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {

    @Test
    fun noisyAudioPausesPlaybackAndActivityIsTracked() {
        val app = RuntimeEnvironment.getApplication() as BelvirixNoteApplication
        assertSame(app, BelvirixNoteApplication.instance)

        // A recording plays through the audio library, as the editor's player bar starts it.
        CacheUtils.initPaths(app, "account-test")
        val recording = File(CacheUtils.getAudioPath("rec1"))
        recording.parentFile?.mkdirs()
        recording.writeBytes(ByteArray(16))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.path), ShadowMediaPlayer.MediaInfo(60_000, 0))
        AudioLibrary.play(0L, "rec1", true)
        val player = AudioLibrary.player
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(player.isPlaying())

        // Headphones unplugged: the Application's runtime receiver pauses it.
        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(player.isPlaying())

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertSame(activity, UserSession.activity)
    }
}
