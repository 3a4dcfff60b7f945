/*
 * Tests PDF export with annotations from the logged-in main screen. The editor opened from the
 * imported PDF's row gets a stylus stroke and a gallery picture, each page object is saved and the
 * editor is closed. An export of the checked row must then hold one embedded picture. The
 * include-image switch in the row's share panel is turned off, which must leave the drawing
 * setting alone, and a second export must have no picture but still show the stroke as dark
 * pixels. exported unpacks the shared zip and measures both.
 */
package com.belvirix.flexcilnote.documents

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Switch
import app.document.DocumentManager
import app.settings2.AppAnalytics
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport
import com.belvirix.flexcilnote.editor.EditorTestSupport.blankPdf
import com.belvirix.flexcilnote.login.importThroughPicker
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import java.io.File
import java.util.zip.ZipFile
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject
import org.apache.pdfbox.rendering.PDFRenderer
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
import org.robolectric.shadows.ShadowActivity

/**
 * Export: a PDF imported through the picker, written on with a stylus and given a picture in
 * the editor opened by its row, goes from the export panel of its checked row into a flattened PDF,
 * which the share chooser offers (zipped, as the app shares its exports). In the panel that the
 * row's more button opens (then share), the include-image switch turns the image setting off and
 * leaves the handwriting one as it was; the next export leaves the picture out and keeps the stroke.
 */
@RunWith(RobolectricTestRunner::class)
class ExportPagesTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Week 1.pdf, the one file of the zip the chooser offers: the pictures its page's flattened annotations
     * draw, and its dark pixels at 288 dpi (the stroke on the blank page; the first pen draws under half a point wide).
     */
    private fun exported(chooser: ShadowActivity.IntentForResult): Pair<Int, Int> {
        // The chooser intent wraps the real share intent in EXTRA_INTENT, and that inner intent
        // carries the zip's path in the flexciluri extra.
        val shared = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/zip", shared.type)
        val exported = File(tmp.root, "exported.pdf")
        ZipFile(shared.getStringExtra("flexciluri")).use { zip ->
            // only the checked document
            val entry = zip.entries().toList().filter { !it.isDirectory }.also { assertEquals(it.toString(), 1, it.size) }[0]
            assertTrue(entry.name, entry.name.endsWith("Week 1.pdf"))
            zip.getInputStream(entry).use { exported.writeBytes(it.readBytes()) }
        }
        return Loader.loadPDF(exported).use { pdf ->
            val page = pdf.getPage(0).resources
            // Flattened annotations appear as form XObjects in the page's resources; only images
            // inside those forms are counted, not images placed on the page directly.
            val forms = page.xObjectNames.map { page.getXObject(it) }.filterIsInstance<PDFormXObject>().mapNotNull { it.resources }
            // 288 dpi is four times PDF's 72 points per inch, so a stroke under half a point wide
            // still covers about two pixels.
            val image = PDFRenderer(pdf).renderImageWithDPI(0, 288f)
            forms.sumOf { form -> form.xObjectNames.count { form.isImageXObject(it) } } to
                (0 until image.width).sumOf { x -> (0 until image.height).count { y -> image.getRGB(x, y) and 0xff < 128 } }
        }
    }

    @Test
    fun checkedDocumentIsExportedAndOffered() {
        val app = RuntimeEnvironment.getApplication()
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(app, "minji", "study1234!")
            val activity = startMain(controller)
            val (key) = importThroughPicker(activity, blankPdf(tmp.root, "Week 1", 1))

            // a stroke and a picture put on the document, opened by its row
            val editor = EditorTestSupport.openRow(activity, "Week 1")
            assertEquals(key, editor.intent.getStringExtra("openfilekey"))
            val writing = editor.writingFragment!!
            val page = writing.pdfView.pageViews[0]!!
            // Nine points on a diagonal: x runs from 20% to 76% of the page width in 7% steps and
            // y from 30% to 54% of its height in 3% steps (at it = 8, 0.2 + 0.56 and 0.3 + 0.24).
            val points = (0..8).map { floatArrayOf(page.x + page.width * (0.2f + it * 0.07f), page.y + page.height * (0.3f + it * 0.03f)) }
            EditorTestSupport.touches(editor.findViewById(R.id.id_writing_gesture_view), MotionEvent.TOOL_TYPE_STYLUS, points.toTypedArray())
            EditorTestSupport.idle(editor)
            // A long press on an empty spot low on the page brings up the menu for when nothing is
            // selected, whose add-image item leads to the gallery choice.
            EditorTestSupport.longPress(editor, page.x + page.width * 0.5f, page.y + page.height * 0.8f)
            editor.findViewById<View>(R.id.id_writing_noneselection_menu).findViewById<View>(R.id.id_popupmenu_addimage).performClick()
            editor.findViewById<BallonPopupContainer>(R.id.id_ballon_popup_container).content!!.findViewById<View>(R.id.id_image_gallery_container).performClick()
            EditorTestSupport.idle(editor)
            val picture = File(app.cacheDir, "picture.png")
            picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The activity that the gallery tap started is answered with the 40 by 30 red PNG as
            // its data URI.
            shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            EditorTestSupport.idle(editor)
            val document = DocumentManager.findItemRecursive(key)!!.document
            // The list is copied first, and each page object is saved before the editor finishes,
            // so the export sees both the stroke and the picture.
            for (item in writing.pdfView.getPageRenderer(0).objects.list.toList()) {
                EditorTestSupport.savedPage(editor, document, writing.documentModel.getPageKey(0), item, true)
            }
            editor.finish()

            assertEquals(1, exported(exportCheckedRows(activity, listOf(key))).first)

            scrollTap(activity, row(activity, key).findViewById(R.id.id_gridlist_bottom))
            activity.findViewById<View>(R.id.id_btn_share).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val includeImage = activity.findViewById<Switch>(R.id.id_switch_include_image_switch)
            assertTrue(includeImage.isChecked)
            // Read before the switch is clicked, so the assertion can show that the drawing
            // setting stayed as it was.
            val drawing = AppAnalytics.pdfSettings.includeDrawing
            includeImage.performClick()
            assertFalse(AppAnalytics.pdfSettings.includeImage)
            assertEquals(drawing, AppAnalytics.pdfSettings.includeDrawing)
            // no picture; the stroke is drawn into the page's content: dark pixels on the blank page
            val (pictures, dark) = exported(export(activity))
            assertEquals(0, pictures)
            // More than 20 dark pixels means the stroke was drawn into the page content.
            assertTrue(dark > 20)
        } finally {
            // The image setting is app-wide, so it is turned back on for later tests.
            AppAnalytics.pdfSettings.setIncludeImage(true)
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
