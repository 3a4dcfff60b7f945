/*
 * Checks two toolbar actions in one logged-in session, and duplicate once more under a list filter
 * in a second session. The first test reads its results from the DocumentManager tree (folder
 * children, parent references) and from what the list shows, then opens the copy in the editor to
 * inspect its pages. The second compares sorted name lists from before and after the duplicate, so
 * listing order cannot affect it. Each test starts the stub platform and stops it in finally.
 */
package com.belvirix.flexcilnote.documents

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.document.DocumentManager
import app.settings.shared.FilterType
import app.settings2.AppAnalytics
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport
import com.belvirix.flexcilnote.editor.EditorTestSupport.blankPdf
import com.belvirix.flexcilnote.login.importThroughPicker
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.shownTexts
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
 * Move and duplicate from the selection toolbar, on documents imported through the picker: the
 * move panel offers a folder as the target of the checked row, Move puts only that row in it and the list
 * drops it, and duplicate makes a new document beside the checked one, with a unique name, that opens
 * in the editor with the original's pages from its own files.
 */
@RunWith(RobolectricTestRunner::class)
class MoveDuplicateTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun moveCheckedRowIntoFolderAndDuplicate() {
        val server = startPlatform()
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            // Runs everything queued on the main looper; it is called after each tap, before the
            // screen or the tree is inspected.
            val idle = { shadowOf(Looper.getMainLooper()).idle() }
            // Week 1 has one page and Week 2 has three, and the page check on the copy relies on
            // the three.
            val (week1, week2) = importThroughPicker(activity, blankPdf(tmp.root, "Week 1", 1), blankPdf(tmp.root, "Week 2", 3))
            // The new folder's key is resolved to its live FileItem, so its children can be read
            // after the move.
            val lectures = DocumentManager.findItemRecursive(newFolder(activity, "Lectures"))!!

            checkRows(activity, listOf(week1))
            tap(activity, activity.findViewById(R.id.id_doc_move))
            idle()
            // Finds the Lectures row among the move panel's laid-out list children; first throws
            // if no such row is there.
            val tree = activity.findViewById<RecyclerView>(R.id.id_itemlist_recyclerview)
            (0 until tree.childCount).map { tree.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.id_fileitem_title_textview)?.text == "Lectures" }.let { tap(activity, it) }
            idle()
            val move = activity.findViewById<View>(R.id.id_move_item_movebtn)
            // The Move button must be enabled once the folder row has been tapped.
            assertTrue(move.isEnabled)
            tap(activity, move)
            idle()
            // Lectures must hold exactly the moved key, while Week 2 stays at the root, where its
            // parent reference is null.
            assertEquals(listOf(week1), lectures.children!!.map { it.key })
            assertNull(DocumentManager.findItemRecursive(week2)!!.parent?.get())
            // The moved row must no longer appear in the root list on screen.
            assertFalse("Week 1" in shownTexts(activity.findViewById(R.id.recyclerview_filelist)))

            checkRows(activity, listOf(week2))
            tap(activity, activity.findViewById(R.id.id_doc_duplicate))
            idle()
            // The copy gets the " (1)" suffix because Week 2 already exists at the root; first
            // throws if no such name is found.
            val copy = DocumentManager.getSortedChildren(null).first { it.name == "Week 2 (1)" }
            // The copy must point at a document key of its own, not the original's.
            assertFalse(copy.document == DocumentManager.findItemRecursive(week2)!!.document)
            // Duplicating must leave the folder from the move unchanged.
            assertEquals(listOf(week1), lectures.children!!.map { it.key })
            val shown = EditorTestSupport.openRow(activity, "Week 2 (1)").writingFragment!!.pdfView.documentModel!!
            assertEquals(copy.document, shown.document!!.key)
            // Three pages of width 300 match the three-page Week 2 source.
            assertEquals(listOf(300f, 300f, 300f), shown.pages!!.map { it.frame.width })
            // Each page's file must exist under the copy's own attachment path.
            shown.pages!!.forEach { assertTrue(File(shown.document!!.attachmentPath, it.fileIndex!!.file).isFile) }
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }

    /** Under the PDFs filter, with a note listed before the PDF (oldest first), duplicate copies the checked PDF. */
    @Test
    fun duplicateUnderThePdfFilterCopiesTheCheckedRow() {
        val server = startPlatform()
        // The controller is built before try, so finally can tear it down even if logging in
        // fails.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val activity = startMain(controller)
            // The quick note made here is listed before the PDF, which is the case the filter must
            // not confuse with the checked row.
            tap(activity, activity.findViewById(R.id.fab))
            tap(activity, activity.findViewById(R.id.id_fab_quicknote))
            val (week2) = importThroughPicker(activity, blankPdf(tmp.root, "Week 2", 1))
            tap(activity, activity.findViewById(R.id.id_file_filter_pdfs))
            checkRows(activity, listOf(week2))
            // Names are captured before the duplicate, so the assertion requires exactly one added
            // name.
            val names = DocumentManager.getSortedChildren(null).map { it.name }
            tap(activity, activity.findViewById(R.id.id_doc_duplicate))
            // Both sides are sorted, so only which names exist and how often counts, not the
            // listing order.
            assertEquals((names + "Week 2 (1)").sorted(), DocumentManager.getSortedChildren(null).map { it.name }.sorted())
        } finally {
            // The PDFs filter is a stored setting, so it is set back to ALL to keep it from
            // carrying into other tests.
            AppAnalytics.documentSettings.setFilterType(FilterType.ALL)
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
