package com.belvirix.flexcilnote.documents

import android.os.Looper
import android.view.View
import app.audio.more.DocumentsFragment
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 16, the multi-select toolbar: in the logged-in documents list the edit button enters selection
 * mode, "select all" checks every row, and the toolbar's trash button moves them all to the trash.
 */
@RunWith(RobolectricTestRunner::class)
class SelectionToolbarTest {
    @Test
    fun selectAllThenTrash() {
        val server = startPlatform()
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            val idle = { shadowOf(Looper.getMainLooper()).idle() }
            idle()
            val documents = activity.currentFragment as DocumentsFragment
            val folderKey = DocumentManager.createItemEntry(0, null, "Lectures")
            documents.loadFolder(null, false)
            idle()
            val keys = documents.adapter!!.items.map { it.key }
            assertTrue(keys.contains(folderKey) && keys.contains(DocumentManager.untitledNotePath))

            activity.findViewById<View>(R.id.id_doc_editing_btn).performClick()
            idle()
            assertTrue(activity.isSelectionMode())
            activity.findViewById<View>(R.id.id_allselect_helper_btn).performClick()
            idle()
            assertEquals(keys.size, documents.adapter!!.getCheckedCount())
            val trash = activity.findViewById<View>(R.id.id_doc_trash)
            assertEquals(View.VISIBLE, trash.visibility)
            trash.performClick()
            idle()

            assertFalse(activity.isSelectionMode())
            for (key in keys) {
                assertNull(DocumentManager.findItemRecursive(key))
                assertTrue(DocumentManager.trashedItems.any { it.item.key == key })
            }
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
