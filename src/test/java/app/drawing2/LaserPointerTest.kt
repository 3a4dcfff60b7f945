package app.drawing2

import android.graphics.Color
import app.analytics.CacheUtils
import app.copyright.PenType
import app.settings.AppSettings
import app.settings.LaserConfig
import app.writing.PenMode
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.io.FileReader

/**
 * Job 38 (through PenManager and the laser settings the laser popup and the editor's pen
 * switch use, the editor frame not being built yet): the laser pointer takes over from the
 * selected pen, keeps the colour chosen in its popup across a restart (laser.config.nosync) and
 * hands back to the pen; in the free version the laser is not entered.
 */
@RunWith(RobolectricTestRunner::class)
class LaserPointerTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @After
    fun freeGateOff() {
        CacheUtils.enabled = false
        // The laser left behind the pen here: the next switch to pen mode (restoreLastTool) went to it.
        DebugFlags.previousTool = DebugFlags.GridUtil.Pen
    }

    @Test
    fun laserTakesOverAndHandsBackToThePen() {
        // The app's files folder (settings are saved under it).
        CacheUtils.filesDirPath = tmp.root.path
        CacheUtils.enabled = false
        AppSettings.uiSettings.setMode(PenMode.PEN)
        PenManager.settings = PenSettings()
        PenManager.resetDefaultPens()
        PenManager.selectPenAt(1, false)

        // The laser popup's colour choice, saved as the popup saves it.
        val green = Color.argb(255, 0x20, 0xC0, 0x40)
        AppSettings.laserConfig.setSelectingLaserColor(green)
        AppSettings.laserConfig.saveConfig()
        val saved = File(CacheUtils.resolveFilesPath("platformSetting/Android"), "laser.config.nosync")
        val reloaded = FileReader(saved).use { Gson().fromJson(it, LaserConfig::class.java) }
        assertEquals(green, reloaded.selectingLaserColor)

        PenManager.switchToLaser(true)
        assertTrue(PenManager.isLaserMode())
        assertEquals(PenType.laser, PenManager.getCurrentMode())

        PenManager.restoreLastTool()
        assertFalse(PenManager.isLaserMode())
        assertEquals(PenType.ballPen, PenManager.getCurrentMode())
        assertEquals(PenManager.getPen(1)!!.color, PenManager.currentColor)

        // Free version: the laser switch turns to gesture mode instead.
        CacheUtils.enabled = true
        PenManager.switchToLaser(true)
        assertFalse(PenManager.isLaserMode())
        assertEquals(PenMode.GESTURE, AppSettings.uiSettings.mode)
    }
}
