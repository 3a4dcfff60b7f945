package com.belvirix.flexcilnote.documents

import android.os.Looper
import android.view.View
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport.blankPdf
import com.belvirix.flexcilnote.login.importThroughPicker
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.Assert.assertEquals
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

/**
 * Job 19, trash and restore: a PDF imported through the picker into a folder, checked and trashed from
 * the selection toolbar, leaves the folder; the trash screen's restore-all puts it back into that folder.
 */
@RunWith(RobolectricTestRunner::class)
class TrashTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun trashedDocumentIsRestoredIntoItsFolder() {
        val server = startPlatform()
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            val idle = { shadowOf(Looper.getMainLooper()).idle() }
            val lectures = newFolder(activity, "Lectures")
            row(activity, lectures).performClick()
            idle()
            val (week1) = importThroughPicker(activity, blankPdf(tmp.root, "Week 1", 1))

            checkRows(activity, listOf(week1))
            activity.findViewById<View>(R.id.id_doc_trash).performClick()
            idle()
            assertNull(DocumentManager.findItemRecursive(week1))
            assertTrue(DocumentManager.findItemRecursive(lectures)!!.children.isNullOrEmpty())

            activity.findViewById<View>(R.id.id_fragment_trash_btn).performClick()
            idle()
            activity.findViewById<View>(R.id.id_trash_restore_all_btn).performClick()
            idle()
            confirmPopup(activity)
            assertTrue(DocumentManager.trashedItems.isEmpty())
            assertEquals(lectures, DocumentManager.findItemRecursive(week1)!!.parent!!.get()!!.key)
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
