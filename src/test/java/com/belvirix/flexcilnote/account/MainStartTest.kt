/*
 * Checks the first logged-in launch of MainActivity. It must land on the documents fragment,
 * create the account's untitled note in the store, show no toast and write the shipped default
 * pens to the account's pen list unchanged. The test then makes an OldNotes folder in the external
 * files directory and pauses and resumes the activity. It expects the folder to be moved under the
 * internal files path while documents.list stays in place. Login is stored before the activity is
 * built, so the start sees a signed-in user.
 */
package com.belvirix.flexcilnote.account

import android.os.Looper
import app.analytics.CacheUtils
import app.audio.more.DocumentsFragment
import app.document.DocumentManager
import app.drawing2.PenManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.login.await
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * A logged-in start of the launcher activity opens the document manager on the documents list;
 * each resume moves old root-level folders into the account's folder and keeps what that folder holds.
 */
@RunWith(RobolectricTestRunner::class)
class MainStartTest {
    @Test
    fun loggedInStartOpensDocuments() {
        val server = startPlatform()
        try {
            val app = RuntimeEnvironment.getApplication()
            // Must come before the activity is built, or the launch would not run as a logged-in
            // start.
            logIn(app, "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            // Runs the main-thread work the start posted, so the fragment and the document store
            // are in place before they are checked.
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(activity.isFinishing)
            assertTrue(activity.currentFragment is DocumentsFragment)
            // The first start of an account creates its untitled note in the document store.
            assertNotNull(DocumentManager.untitledNotePath)
            // The path must not only be set but must also resolve to an item in the document
            // store.
            assertNotNull(DocumentManager.findItemRecursive(DocumentManager.untitledNotePath!!))
            // The first start shows no error toast, and its pens are the shipped DefaultPens.json, read back.
            assertNull(ShadowToast.getTextOfLatestToast())
            val pens = app.assets.open("Defaults/MiveVia/DefaultPens.json").reader().readText()
            // A whole-text comparison, so any rewriting of the JSON on save, even whitespace,
            // fails here.
            assertEquals(pens, File(CacheUtils.filesDirPath, "Belvirix/Configures/pen.list").readText())
            // The stroke widths parsed from that file, in the file's order.
            assertEquals(listOf(1f, 1.5f, 2f, 10f, 20f), PenManager.settings.pens.map { it.strokeWidth })

            val documentList = File(CacheUtils.filesDirPath, "Belvirix/Documents/documents.list")
            assertTrue(documentList.exists())
            // A root-level folder in the external files directory, standing for an older layout
            // that the resume step is expected to move.
            val oldFolder = File(app.getExternalFilesDir(null), "OldNotes").apply { mkdirs() }
            // The same activity instance goes through onPause and onResume, which starts the move.
            controller.pause().resume()
            // The move finishes off the main thread, so the test waits until the folder appears
            // under the internal files path.
            await { File(CacheUtils.filesDirPath, "OldNotes").exists() }
            // The source is gone, so this was a move and not a copy.
            assertFalse(oldFolder.exists())
            assertTrue(documentList.exists())
        } finally {
            stopPlatform(server)
        }
    }
}
