package com.belvirix.flexcilnote.documents

import android.content.Intent
import android.view.MotionEvent
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport
import com.belvirix.flexcilnote.editor.EditorTestSupport.blankPdf
import com.belvirix.flexcilnote.login.importThroughPicker
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import java.io.File
import java.util.zip.ZipFile
import org.apache.pdfbox.Loader
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Job 25, export: a PDF imported through the picker and checked in the list goes through the export
 * panel into a flattened PDF, which the share chooser offers (zipped, as the app shares its exports).
 */
@RunWith(RobolectricTestRunner::class)
class ExportPagesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun checkedDocumentIsExportedAndOffered() {
        val server = startPlatform()
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            val (key) = importThroughPicker(activity, blankPdf(tmp.root, "Week 1", 1))

            // a stroke written on the document, opened by its row
            val editor = EditorTestSupport.openRow(activity, "Week 1")
            assertEquals(key, editor.intent.getStringExtra("openfilekey"))
            val writing = editor.writingFragment!!
            val page = writing.pdfView.pageViews[0]!!
            val points = (0..8).map { floatArrayOf(page.x + page.width * (0.2f + it * 0.07f), page.y + page.height * (0.3f + it * 0.03f)) }
            EditorTestSupport.touches(editor.findViewById(R.id.id_writing_gesture_view), MotionEvent.TOOL_TYPE_STYLUS, points.toTypedArray())
            EditorTestSupport.idle(editor)
            val stroke = writing.pdfView.getPageRenderer(0).objects.list.single()
            EditorTestSupport.savedPage(editor, DocumentManager.findItemRecursive(key)!!.document, writing.documentModel.getPageKey(0), stroke, true)
            editor.finish()

            val shared = exportCheckedRows(activity, listOf(key)).intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals("application/zip", shared.type)
            val exported = File(tmp.root, "exported.pdf")
            ZipFile(shared.getStringExtra("flexciluri")).use { zip ->
                zip.getInputStream(zip.entries().toList().single { it.name.endsWith("Week 1.pdf") }).use { exported.writeBytes(it.readBytes()) }
            }
            // the stroke is drawn into the page's content: dark pixels on the blank page
            val image = Loader.loadPDF(exported).use { PDFRenderer(it).renderImage(0) }
            val dark = (0 until image.width).sumOf { x -> (0 until image.height).count { y -> image.getRGB(x, y) and 0xff < 128 } }
            assertTrue(dark > 20)
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
