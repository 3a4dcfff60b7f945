package com.belvirix.flexcilnote.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import app.document.DocumentManager
import app.files.FileUtilsKt
import app.popup.EditCallback
import app.settings2.AppAnalytics
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.ui.ballonpopup.BallonPopupContainer
import org.apache.pdfbox.Loader
import org.junit.Assert.assertEquals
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
 * Job 56, PDF export options: logged in, a picture is put on the start's note in the editor (as
 * InsertImageTest puts one) and the note's export draws it; in the export panel that the note's
 * row opens on the main screen (its more button, then share) the include-image switch turns the
 * image setting off and leaves the handwriting one as it was, and the export then leaves the
 * picture out.
 */
@RunWith(RobolectricTestRunner::class)
class PdfExportOptionsTest {

    /** How many things the export's page draws from its resources (flattened annotations; the note's page has none). */
    private fun export(main: MainActivity, key: String): Int {
        val out = File(FileUtilsKt.getShareDirectory(), "Documents/" + DocumentManager.findItemRecursive(key)!!.name + ".pdf")
        out.delete()
        var done = false
        // The export the panel's Export button is to start: its DelegatingCallback does not hand
        // on to exportPdfFile yet (the main screen's export work joins it), so it starts here.
        main.exportPdfFile(0, object : EditCallback {
            override fun onCancel() {}
            override fun onConfirm() { done = true }
            override fun onReset() { done = true }
        }, listOf(key))
        val deadline = System.currentTimeMillis() + 20000
        while (!done && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return Loader.loadPDF(out).use { pdf -> pdf.getPage(0).resources.xObjectNames.count() }
    }

    @Test
    fun includeImageSwitchLeavesThePictureOutOfTheExport() {
        val app = RuntimeEnvironment.getApplication()
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(app, "minji", "study1234!")
            val main = startMain(controller)
            val key = DocumentManager.untitledNotePath!!
            shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO")
            val editor = EditorTestSupport.open(app, key)
            EditorTestSupport.longPress(editor, 150f, 200f)
            editor.findViewById<View>(R.id.id_writing_noneselection_menu).findViewById<View>(R.id.id_popupmenu_addimage).performClick()
            editor.findViewById<BallonPopupContainer>(R.id.id_ballon_popup_container).content!!.findViewById<View>(R.id.id_image_gallery_container).performClick()
            EditorTestSupport.idle(editor)
            val picture = File(app.cacheDir, "picture.png")
            picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
            shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
            EditorTestSupport.idle(editor)
            val image = editor.writingFragment!!.pdfView!!.getPageRenderer(0).objects.list.single()
            EditorTestSupport.savedPage(editor, EditorTestSupport.documentKey(key), editor.writingFragment!!.documentModel.getPageKey(0), image, true)
            assertEquals(1, export(main, key))

            val row = main.findViewById<RecyclerView>(R.id.recyclerview_filelist).findViewHolderForAdapterPosition(0)!!.itemView
            row.findViewById<View>(R.id.id_gridlist_bottom).performClick()
            main.findViewById<View>(R.id.id_btn_share).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val includeImage = main.findViewById<Switch>(R.id.id_switch_include_image_switch)
            assertTrue(includeImage.isChecked)
            val drawing = AppAnalytics.pdfSettings.includeDrawing
            includeImage.performClick()
            assertFalse(AppAnalytics.pdfSettings.includeImage)
            assertEquals(drawing, AppAnalytics.pdfSettings.includeDrawing)
            assertEquals(0, export(main, key))
        } finally {
            AppAnalytics.pdfSettings.setIncludeImage(true)
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
