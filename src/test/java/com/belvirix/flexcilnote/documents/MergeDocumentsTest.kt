/*
 * Runs one merge end to end on the real main screen against the stub platform: it logs in, starts
 * MainActivity, imports two generated PDFs through the picker, then uses the selection toolbar.
 * Each page gets a known width, so the merged document's page order can be read straight from its
 * frame widths. The platform started first is stopped in the finally block however the test ends.
 */
package com.belvirix.flexcilnote.documents

import android.os.Looper
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport
import com.belvirix.flexcilnote.login.await
import com.belvirix.flexcilnote.login.importThroughPicker
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import java.io.File
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
 * Merging the checked documents from the selection toolbar, on PDFs imported through the
 * picker: the merge makes a new document named after the first one checked, which opens in the editor
 * with the first document's pages followed by the second's, read from its own files; the originals stay.
 */
@RunWith(RobolectricTestRunner::class)
class MergeDocumentsTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Writes a PDF into the temporary folder with one page per given width, each 200 points high,
     * in argument order; pdf("Week 1", 300f, 310f) gives a two-page file whose pages are 300 and
     * 310 wide.
     */
    private fun pdf(name: String, vararg widths: Float): File = File(tmp.root, "$name.pdf").also { file ->
        PDDocument().use { doc -> widths.forEach { doc.addPage(PDPage(PDRectangle(it, 200f))) }; doc.save(file) }
    }

    @Test
    fun checkedDocumentsMergeIntoANewOne() {
        val server = startPlatform()
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            val (week1, week2) = importThroughPicker(activity, pdf("Week 1", 300f, 310f), pdf("Week 2", 320f))

            checkRows(activity, listOf(week1, week2))
            tap(activity, activity.findViewById(R.id.id_doc_merge))
            // The main looper is drained inside every poll until the merged row appears; both
            // originals must still be listed afterwards.
            await { shadowOf(Looper.getMainLooper()).idle(); EditorTestSupport.row(activity, "Week 1 merged") != null }
            assertNotNull(EditorTestSupport.row(activity, "Week 1"))
            assertNotNull(EditorTestSupport.row(activity, "Week 2"))
            // Ends selection mode, as in SelectionToolbarTest, before the merged row is opened.
            tap(activity, activity.findViewById(R.id.id_doaction_btn))
            shadowOf(Looper.getMainLooper()).idle()
            val merged = EditorTestSupport.openRow(activity, "Week 1 merged").writingFragment!!.pdfView.documentModel!!
            // The widths 300 and 310 from Week 1 followed by 320 from Week 2 prove both which
            // pages were merged and their order.
            assertEquals(listOf(300f, 310f, 320f), merged.pages!!.map { it.frame.width })
            // Every page file must exist under the merged document's own attachment path, so pages
            // left in the originals' folders fail here.
            merged.pages!!.forEach { assertTrue(File(merged.document!!.attachmentPath, it.fileIndex!!.file).isFile) }
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
