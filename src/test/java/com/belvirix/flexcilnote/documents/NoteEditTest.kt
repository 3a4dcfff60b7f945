package com.belvirix.flexcilnote.documents

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import app.audio.model.AnnotationContext
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController
import com.belvirix.flexcilnote.ui.slideup.NoteEditLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Job 14, a new note from the note editor: MainActivity.showNoteEdit opens the panel with the
 * recent cover and template (its page rendered as the thumbnail); the typed title and done make
 * the note from that template (ShareOrApplyTask -> DocumentManager.createFromTemplate) with the
 * template's page, and the template becomes the recent one.
 */
@RunWith(RobolectricTestRunner::class)
class NoteEditTest {
    @Test
    fun titleAndTemplateMakeTheNote() {
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val activity = startMain(controller)
            shadowOf(Looper.getMainLooper()).idle()

            activity.showNoteEdit(null)
            shadowOf(Looper.getMainLooper()).idle()
            val panel = find(activity.slideUpContainer!!, NoteEditLayout::class.java)!!
            val template = panel.selectedTemplate!!
            assertNotNull(panel.selectedCover)
            val thumbnail = panel.findViewById<ImageView>(R.id.id_page_thumbnail).drawable as BitmapDrawable
            assertTrue(thumbnail.bitmap.width > 0 && thumbnail.bitmap.height > 0)

            panel.findViewById<EditText>(R.id.id_name_edittext).setText("Biology")
            panel.onDone()
            shadowOf(Looper.getMainLooper()).idle()

            val note = DocumentManager.getSortedChildren(null).single { it.getName() == "Biology" }
            assertTrue(note.isPinned())
            val pages = AnnotationContext.fromFolder(note.getDocumentObject()!!.getDocumentFolder())
            assertTrue(pages!!.size >= 1)
            assertEquals(template.fileName, TemplateDataController.getRecentItem()!!.fileName)
        } finally {
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }

    private fun <T : View> find(view: View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                find(view.getChildAt(i), type)?.let { return it }
            }
        }
        return null
    }
}
