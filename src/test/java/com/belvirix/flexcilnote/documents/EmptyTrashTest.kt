package com.belvirix.flexcilnote.documents

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.document.DocumentManager
import app.trash.TrashFileFragment
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.ui.modalpopup.ConfirmPopupContentsLayout
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Job 19, emptying the trash from the main screen: the side menu's trash button opens the trash, its
 * delete-all button shows the confirm popup in the main screen's modal container, and the popup's
 * confirm button deletes every trashed document with its files.
 */
@RunWith(RobolectricTestRunner::class)
class EmptyTrashTest {
    @Test
    fun emptyTrashThroughConfirmPopup() {
        val server = startPlatform()
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            val idle = { shadowOf(Looper.getMainLooper()).idle() }
            idle()
            val noteKey = DocumentManager.untitledNotePath!!
            val noteFolder = File(DocumentManager.findItemRecursive(noteKey)!!.getDocumentObject()!!.getDocumentFolder())
            assertTrue(noteFolder.exists())
            assertTrue(DocumentManager.moveToTrash(noteKey, true))

            activity.findViewById<View>(R.id.id_fragment_trash_btn).performClick()
            idle()
            assertTrue(activity.currentFragment is TrashFileFragment)
            activity.findViewById<View>(R.id.id_trash2_all_btn).performClick()
            idle()

            val modal = activity.findViewById<ViewGroup>(R.id.id_modalpopup_container)
            val wrapper = modal.findViewById<ViewGroup>(R.id.id_modal_contents_wrapper)
            val popup = wrapper.getChildAt(0) as ConfirmPopupContentsLayout
            assertTrue(popup.isShown)
            popup.findViewById<View>(R.id.id_confirm).performClick()
            idle()

            assertTrue(DocumentManager.trashedItems.isEmpty())
            assertFalse(noteFolder.exists())
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
