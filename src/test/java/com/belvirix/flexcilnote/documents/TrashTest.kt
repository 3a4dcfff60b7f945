/*
 * Runs the trash flow through the main screen against a course platform server that each test
 * starts and stops. The first test imports a PDF into a folder and trashes it from the selection
 * toolbar, then uses restore-all on the trash screen and checks the document is back in that
 * folder. The second test trashes the document and then its folder, restores everything, and
 * trashes the document again. Taps and row selection come from helpers, and the main looper is
 * idled after each step that changes screen.
 */
package com.belvirix.flexcilnote.documents

import android.os.Looper
import android.widget.TextView
import app.audio.more.DocumentsFragment
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport.blankPdf
import com.belvirix.flexcilnote.login.importThroughPicker
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.shownTexts
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Trash and restore: a PDF imported through the picker into a folder, checked and trashed from
 * the selection toolbar, leaves the folder's list; the trash screen's restore-all empties the trash and
 * puts it back into that folder's list.
 */
@RunWith(RobolectricTestRunner::class)
class TrashTest {
    /**
     * Gives each test its own directory for the generated PDF; JUnit deletes it after the test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun trashedDocumentIsRestoredIntoItsFolder() {
        // The server is stopped in finally, so a failed assertion doesn't leave it running for the
        // next test.
        val server = startPlatform()
        try {
            // Login comes before the activity is built, so the main screen starts as a logged-in
            // user.
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            // Runs everything queued on the main looper. It is called after taps that open a
            // folder or switch screens, since those post their work.
            val idle = { shadowOf(Looper.getMainLooper()).idle() }
            val lectures = newFolder(activity, "Lectures")
            // Opening the folder first makes the import land inside it.
            tap(activity, row(activity, lectures))
            idle()
            // Only the first element of the returned collection is taken: the row of the single
            // imported PDF.
            val (week1) = importThroughPicker(activity, blankPdf(tmp.root, "Week 1", 1))

            checkRows(activity, listOf(week1))
            tap(activity, activity.findViewById(R.id.id_doc_trash))
            // The folder's list must be empty at once, because the trashed document was its only
            // entry.
            assertEquals(listOf<String>(), shownTexts(activity.findViewById(R.id.recyclerview_filelist)))

            tap(activity, activity.findViewById(R.id.id_fragment_trash_btn))
            idle()
            assertEquals("Week 1", shownTexts(activity.findViewById(R.id.recyclerview_trashfilelist))[0])
            // Restore-all asks for confirmation first. The trash list is empty only after
            // confirmPopup accepts it.
            tap(activity, activity.findViewById(R.id.id_trash_restore_all_btn))
            idle()
            confirmPopup(activity)
            assertEquals(listOf<String>(), shownTexts(activity.findViewById(R.id.recyclerview_trashfilelist)))
            tap(activity, activity.findViewById(R.id.id_fragment_document_btn))
            idle()
            // the documents screen comes back in the folder it left, which holds the restored document
            assertEquals("Lectures", activity.findViewById<TextView>(R.id.navigation_title).text.toString())
            assertEquals("Week 1", shownTexts(activity.findViewById(R.id.recyclerview_filelist))[0])
            // Runs the activity to destroy before the server stops.
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }

    /** A document restored while its folder is still in the trash goes to the top level; trashed again, it leaves that list. */
    @Test
    fun documentRestoredWithoutItsFolderCanBeTrashedAgain() {
        val server = startPlatform()
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            val idle = { shadowOf(Looper.getMainLooper()).idle() }
            val lectures = newFolder(activity, "Lectures")
            tap(activity, row(activity, lectures))
            idle()
            val (week1) = importThroughPicker(activity, blankPdf(tmp.root, "Week 1", 1))
            checkRows(activity, listOf(week1))
            tap(activity, activity.findViewById(R.id.id_doc_trash))
            // Back leaves the folder, so the folder itself can be selected and trashed at the top
            // level while the document is already in the trash.
            activity.onBackPressed()
            idle()
            checkRows(activity, listOf(lectures))
            tap(activity, activity.findViewById(R.id.id_doc_trash))

            tap(activity, activity.findViewById(R.id.id_fragment_trash_btn))
            idle()
            // Both the folder and the document are in the trash now, and restore-all brings both
            // back.
            tap(activity, activity.findViewById(R.id.id_trash_restore_all_btn))
            idle()
            confirmPopup(activity)
            tap(activity, activity.findViewById(R.id.id_fragment_document_btn))
            idle()
            // The restored document is found by name on the current documents screen.
            assertEquals("Week 1", shownTexts(row(activity, week1))[0])

            checkRows(activity, listOf(week1))
            tap(activity, activity.findViewById(R.id.id_doc_trash))
            // Reads the adapter's items directly instead of the visible rows, so rows that are off
            // screen are counted too.
            val listed = (activity.currentFragment as DocumentsFragment).adapter!!.items.map { it.name }
            // Sorting first makes the comparison independent of the stored sort order. Only the
            // folder and the untitled note are left once the document is trashed again.
            assertEquals(listOf("Lectures", "Untitled note"), listed.sorted())
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
