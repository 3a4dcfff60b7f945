package com.belvirix.flexcilnote.documents

import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.audio.model.AnnotationContext
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.login.await
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/**
 * A new note from the note editor: the FAB menu's new-note button opens the panel, which
 * lists the covers; its template tab lists the templates of the chosen orientation, and the typed
 * title, the picked template and done make the note, whose pages have that template's page size
 * (a landscape page for a landscape template); the template becomes the recent one. An existing
 * note's editor applies another template to the note's pages.
 */
@RunWith(RobolectricTestRunner::class)
class NoteEditTest {
    @Test
    fun newNoteTakesTheChosenTemplateAndItsSize() {
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val activity = startMain(controller)
            idle()
            activity.findViewById<View>(R.id.fab).performClick()
            idle()
            activity.findViewById<View>(R.id.id_fab_newnote).performClick()
            idle()

            val panel = activity.slideUpContainer!!
            panel.findViewById<EditText>(R.id.id_name_edittext).setText("Biology")
            assertTrue(shownItems(panel, R.id.section_cover_listview).isNotEmpty())
            panel.findViewById<View>(R.id.id_page_thumbnail).performClick()
            idle()
            assertEquals(1, shownItems(panel, R.id.section_template_listview).size)
            panel.findViewById<View>(R.id.orientation).performClick()
            idle()
            val landscape = shownItems(panel, R.id.section_template_listview)
            assertEquals(1, landscape.size)
            landscape[0].performClick()
            panel.findViewById<View>(R.id.id_done).performClick()
            idle()

            await {
                idle()
                DocumentManager.getSortedChildren(null).any { it.getName() == "Biology" }
            }
            val note = DocumentManager.getSortedChildren(null).single { it.getName() == "Biology" }
            assertTrue(note.isPinned())
            val pages = AnnotationContext.fromFolder(note.getDocumentObject()!!.getDocumentFolder())!!
            assertEquals(842f, pages[0].frame.width, 0.5f)
            assertEquals(595f, pages[0].frame.height, 0.5f)
            assertEquals("StandardLandscapeYellowCornell.pdf", TemplateDataController.getRecentItem()!!.fileName)

            // The toolbar's rename opens the note's editor, showing its cover, and saves the new name.
            renameCheckedRow(activity, note.key!!, "Botany") { editor ->
                val cover = editor.findViewById<ImageView>(R.id.id_cover_thumbnail).drawable as BitmapDrawable
                assertEquals(BitmapFactory.decodeFile(note.getThumbnailPath()).width, cover.bitmap.width)
            }
            idle()
            assertEquals("Botany", DocumentManager.findItemRecursive(note.key!!)!!.getName())
        } finally {
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }

    /**
     * A portrait note's editor, opened from the list's rename, with the landscape template: done asks
     * whether the template goes to every page, and "Apply to new pages" stores it as the note's
     * template, whose pages take its size. The screen is tall, as the editor's page thumbnail
     * lies below a 470dp window.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    fun templateOfAnExistingNoteAppliesToItsPages() {
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val idle = { shadowOf(Looper.getMainLooper()).idle() }
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val activity = startMain(controller)
            idle()
            tap(activity, activity.findViewById(R.id.fab))
            tap(activity, activity.findViewById(R.id.id_fab_newnote))
            val panel = activity.slideUpContainer!!
            panel.findViewById<EditText>(R.id.id_name_edittext).setText("Chemistry")
            tap(activity, panel.findViewById(R.id.id_page_thumbnail))
            tap(activity, shownItems(panel, R.id.section_template_listview).single())
            tap(activity, panel.findViewById(R.id.id_done))
            await {
                idle()
                DocumentManager.getSortedChildren(null).any { it.getName() == "Chemistry" }
            }
            val note = DocumentManager.getSortedChildren(null).single { it.getName() == "Chemistry" }
            val folder = note.getDocumentObject()!!.getDocumentFolder()
            assertEquals(595f, AnnotationContext.fromFolder(folder)!![0].frame.width, 0.5f)

            checkRows(activity, listOf(note.key!!))
            tap(activity, activity.findViewById(R.id.id_doc_rename))
            tap(activity, panel.findViewById(R.id.id_page_thumbnail))
            tap(activity, panel.findViewById(R.id.orientation))
            tap(activity, shownItems(panel, R.id.section_template_listview).single())
            tap(activity, panel.findViewById(R.id.id_done))
            val prompt = activity.findViewById<ViewGroup>(R.id.id_modalpopup_container).findViewById<ViewGroup>(R.id.id_modal_contents_wrapper).getChildAt(0)
            assertTrue(prompt.isShown)
            tap(activity, prompt.findViewById(R.id.id_apply_template_default))

            await {
                idle()
                AnnotationContext.fromFolder(folder)!![0].frame.width > 800f
            }
            val pages = AnnotationContext.fromFolder(folder)!!
            assertEquals(listOf(note.getDocument()), pages.map { it.fileIndex!!.file })
            assertEquals(842f, pages[0].frame.width, 0.5f)
            assertEquals(595f, pages[0].frame.height, 0.5f)
            val template = File(note.getDocumentObject()!!.attachmentPath, note.getDocument()!!)
            val landscape = activity.assets.open("Template/StandardLandscapeYellowCornell.pdf").use { it.readBytes() }
            assertTrue(landscape.contentEquals(template.readBytes()))
        } finally {
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }

    /** The items shown in the sections of the panel's cover or template list. */
    private fun shownItems(panel: View, list: Int): List<View> {
        val sections = panel.findViewById<RecyclerView>(list)
        return (0 until sections.childCount).flatMap { i ->
            val row = sections.getChildAt(i).findViewById<ViewGroup>(R.id.id_section_listview)
            (0 until row.childCount).map { row.getChildAt(it) }.filter { it.isShown }
        }
    }
}
