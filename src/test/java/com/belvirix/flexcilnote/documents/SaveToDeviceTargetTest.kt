/*
 * Plays the Android share handoff by hand. The chooser intent from the export carries the share
 * intent, the package manager must resolve SaveToDownloadFolderActivity for it, and that activity
 * is created with a copy of the intent. Its result is fed back to MainActivity with receiveResult.
 * The test then compares the exported file's bytes with the bytes stored under the same display
 * name in MediaStore Downloads.
 */
package com.belvirix.flexcilnote.documents

import android.content.ContentUris
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.activities.SaveToDownloadFolderActivity
import com.belvirix.flexcilnote.editor.EditorTestSupport.blankPdf
import com.belvirix.flexcilnote.login.await
import com.belvirix.flexcilnote.login.importThroughPicker
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.Assert.assertArrayEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * "Save to device": the share chooser of an export (a PDF imported through the picker, checked,
 * exported) offers SaveToDownloadFolderActivity; picked, its answer (result 2000, check value 2021) comes
 * back to the main screen, which copies the shared file into the device's Downloads.
 */
@RunWith(RobolectricTestRunner::class)
class SaveToDeviceTargetTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun exportSavedIntoDownloads() {
        val server = startPlatform()
        try {
            val app = RuntimeEnvironment.getApplication()
            logIn(app, "minji", "study1234!")
            val controller = Robolectric.buildActivity(MainActivity::class.java)
            val activity = startMain(controller)
            val chooser = exportCheckedRows(activity, importThroughPicker(activity, blankPdf(tmp.root, "Week 1", 1)))

            // The chooser carries the share intent in EXTRA_INTENT, as Intent.createChooser lays
            // it out.
            val shared = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            // single fails unless exactly one resolved activity is the save target, so the share
            // must actually offer it.
            val target = app.packageManager.queryIntentActivities(shared, 0)
                .single { it.activityInfo.name == SaveToDownloadFolderActivity::class.java.name }
            // The copy keeps the share's extras and names the target class explicitly; only
            // create() is driven before its result is read.
            val save = Robolectric.buildActivity(SaveToDownloadFolderActivity::class.java,
                Intent(shared).setClassName(app, target.activityInfo.name)).create().get()
            // The result goes back to the main screen as if the chooser had returned it, under the
            // chooser intent that started it.
            shadowOf(activity).receiveResult(chooser.intent, shadowOf(save).resultCode, shadowOf(save).resultIntent)

            // flexcilfilename gives the display name to look up; flexciluri is read here as a
            // plain file path.
            val name = shared.getStringExtra("flexcilfilename")
            val exported = File(shared.getStringExtra("flexciluri")!!).readBytes()
            val downloads = MediaStore.Downloads.EXTERNAL_CONTENT_URI
            var saved = ByteArray(0)
            // A missing row or a failed open counts as empty bytes, so the poll keeps trying
            // instead of throwing.
            await {
                shadowOf(Looper.getMainLooper()).idle()
                app.contentResolver.query(downloads, arrayOf(MediaStore.MediaColumns._ID), MediaStore.MediaColumns.DISPLAY_NAME + "=?", arrayOf(name), null)!!.use { row ->
                    // the row is inserted before its file is written
                    saved = if (row.moveToFirst()) runCatching { app.contentResolver.openInputStream(ContentUris.withAppendedId(downloads, row.getLong(0)))!!.use { it.readBytes() } }.getOrDefault(ByteArray(0)) else ByteArray(0)
                }
                saved.contentEquals(exported)
            }
            // Repeats the comparison as an assertion, which shows both arrays if it fails.
            assertArrayEquals(exported, saved)
            controller.pause().stop().destroy()
        } finally {
            stopPlatform(server)
        }
    }
}
