/*
 * Empties the trash end to end on the logged-in main screen. One imported PDF is checked and
 * trashed, the trash fragment is opened from the side menu, delete-all is pressed and the confirm
 * popup is accepted. Afterwards the trashed list must be empty and the PDF's folder gone, while
 * the untitled note made at start is still found and keeps its folder.
 */
package com.belvirix.flexcilnote.documents

import android.os.Looper
import android.view.View
import app.document.DocumentManager
import app.trash.TrashFileFragment
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport.blankPdf
import com.belvirix.flexcilnote.login.importThroughPicker
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Emptying the trash from the main screen: a PDF imported through the picker is checked and
 * trashed from the selection toolbar; the side menu's trash button opens the trash, its delete-all
 * button shows the confirm popup, and the popup's confirm deletes the trashed document with its files,
 * while the untitled note the start made, never selected, stays with its files.
 */
@RunWith(RobolectricTestRunner::class)
class EmptyTrashTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun emptyTrashThroughConfirmPopup() {
        val server = startPlatform()
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            // Runs the main looper's pending work, so the fragment change or popup that follows
            // each click is in place before the next lookup.
            val idle = { shadowOf(Looper.getMainLooper()).idle() }
            val (week1) = importThroughPicker(activity, blankPdf(tmp.root, "Week 1", 1))
            // The folders are captured while their items still resolve; once the trash is emptied
            // the Week 1 item is gone, and the !! here would fail.
            val folderOf = { key: String -> File(DocumentManager.findItemRecursive(key)!!.getDocumentObject()!!.getDocumentFolder()) }
            val week1Folder = folderOf(week1)
            // untitledNotePath serves as the note's item key here and in the later lookup.
            val noteFolder = folderOf(DocumentManager.untitledNotePath!!)
            checkRows(activity, listOf(week1))
            tap(activity, activity.findViewById(R.id.id_doc_trash))

            activity.findViewById<View>(R.id.id_fragment_trash_btn).performClick()
            idle()
            assertTrue(activity.currentFragment is TrashFileFragment)
            activity.findViewById<View>(R.id.id_trash2_all_btn).performClick()
            idle()
            confirmPopup(activity)

            assertTrue(DocumentManager.trashedItems.isEmpty())
            assertFalse(week1Folder.exists())
            assertNotNull(DocumentManager.findItemRecursive(DocumentManager.untitledNotePath!!))
            assertTrue(noteFolder.exists())
            // The activity is destroyed inside the try block, so after a failed assertion the
            // finally block only stops the platform server.
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
