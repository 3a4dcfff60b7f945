/*
 * Imports three one-page PDFs, and their keys drive every step. Rows are checked by key, selection
 * is read through row(...).isSelected and activity.isSelectionMode(), and results are read as the
 * texts shown in the document list and in the trash list. After the trash check the test returns
 * to the documents screen, adds a folder, renames a PDF and the folder through the toolbar, and
 * confirms both names by key in DocumentManager. The platform is stopped in finally.
 */
package com.belvirix.flexcilnote.documents

import android.os.Looper
import android.view.View
import app.document.DocumentManager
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The multi-select toolbar: on documents imported through the picker, the edit button enters
 * selection mode, a tap on a row checks it, and the toolbar's trash button moves only the checked rows
 * to the trash: the list keeps the other row, the trash screen shows the checked ones.
 */
@RunWith(RobolectricTestRunner::class)
class SelectionToolbarTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun tappedRowsAreCheckedAndTrashTakesOnlyThem() {
        val server = startPlatform()
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            val idle = { shadowOf(Looper.getMainLooper()).idle() }
            // The spread passes the three files as varargs; the index checks below assume the keys
            // come back in Week 1, 2, 3 order.
            val keys = importThroughPicker(activity, *(1..3).map { blankPdf(tmp.root, "Week $it", 1) }.toTypedArray())

            // right after the edit button, Select all checks every row and Done leaves selection mode
            tap(activity, activity.findViewById(R.id.id_doc_editing_btn))
            tap(activity, activity.findViewById(R.id.id_allselect_helper_btn))
            assertTrue(keys.all { row(activity, it).isSelected })
            tap(activity, activity.findViewById(R.id.id_doaction_btn))
            // Done must end selection mode before rows are checked one by one.
            assertFalse(activity.isSelectionMode())

            checkRows(activity, listOf(keys[0], keys[2]))
            // Checking rows enters selection mode by itself, and only the two tapped keys are
            // selected, not the middle one.
            assertTrue(activity.isSelectionMode())
            assertTrue(row(activity, keys[0]).isSelected && row(activity, keys[2]).isSelected && !row(activity, keys[1]).isSelected)

            // Trashing ends selection mode, and the main list must keep only Week 2; the failure
            // message prints what was shown.
            tap(activity, activity.findViewById(R.id.id_doc_trash))
            assertFalse(activity.isSelectionMode())
            val shown = shownTexts(activity.findViewById(R.id.recyclerview_filelist))
            assertTrue(shown.toString(), "Week 2" in shown && "Week 1" !in shown && "Week 3" !in shown)
            // The trash screen is opened with a plain click and a looper drain, and it must list
            // exactly the two trashed names.
            activity.findViewById<View>(R.id.id_fragment_trash_btn).performClick()
            idle()
            val trashed = shownTexts(activity.findViewById(R.id.recyclerview_trashfilelist))
            assertTrue(trashed.toString(), "Week 1" in trashed && "Week 3" in trashed && "Week 2" !in trashed)

            // The toolbar's rename edits the checked row, a folder listed before the PDF or the folder itself.
            tap(activity, activity.findViewById(R.id.id_fragment_document_btn))
            // The folder is made after returning to the documents screen, and its key is kept so
            // it can be renamed after the PDF.
            val folder = newFolder(activity, "Lectures")
            renameCheckedRow(activity, keys[1], "Week 2 notes")
            renameCheckedRow(activity, folder, "Labs")
            // Both names are read back by key, so the renames are checked on the stored items
            // rather than on the screen.
            assertEquals(listOf("Week 2 notes", "Labs"), listOf(keys[1], folder).map { DocumentManager.findItemRecursive(it)!!.name })
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
