package com.belvirix.flexcilnote.documents

import android.os.Looper
import android.view.View
import app.audio.more.DocumentsFragment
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
 * Job 16, the multi-select toolbar: on documents imported through the picker, the edit button enters
 * selection mode, a tap on a row checks it, and the toolbar's trash button moves only the checked rows
 * to the trash.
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
            val keys = importThroughPicker(activity, *(1..3).map { blankPdf(tmp.root, "Week $it", 1) }.toTypedArray())
            val documents = activity.currentFragment as DocumentsFragment

            checkRows(activity, listOf(keys[0], keys[2]))
            assertTrue(activity.isSelectionMode())
            assertEquals(2, documents.adapter!!.getCheckedCount())
            assertTrue(row(activity, keys[0]).isSelected && row(activity, keys[2]).isSelected && !row(activity, keys[1]).isSelected)

            activity.findViewById<View>(R.id.id_doc_trash).performClick()
            idle()
            assertFalse(activity.isSelectionMode())
            for (key in listOf(keys[0], keys[2])) {
                assertNull(DocumentManager.findItemRecursive(key))
                assertTrue(DocumentManager.trashedItems.any { it.item.key == key })
            }
            assertNotNull(DocumentManager.findItemRecursive(keys[1]))
            assertTrue(documents.adapter!!.items.any { it.key == keys[1] })
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
