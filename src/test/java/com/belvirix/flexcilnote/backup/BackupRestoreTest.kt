package com.belvirix.flexcilnote.backup

import android.content.Intent
import android.os.Looper
import app.backup.ShareOrRestoreRunnable
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Jobs 60/61 end to end: the logged-in MainActivity backs up its note (onBackupFiles -> BackupTask ->
 * BackupFilesTask -> share chooser) and restores that archive the way the backup settings do
 * (ShareOrRestoreRunnable mode 1 -> RestoreTask -> RestoreToCoroutine -> restoreDocument/RestoreStep):
 * the note is back in the document store as a second document with its own model.
 */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun backupOfANoteRestoresIntoTheDocumentStore() {
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val activity = startMain(controller)
            shadowOf(Looper.getMainLooper()).idle()
            val key = DocumentManager.untitledNotePath!!
            val name = DocumentManager.findItemRecursive(key)!!.name
            fun documents() = DocumentManager.getSortedChildren(null).filter { it.isDocument() }
            val before = documents().map { it.key }

            activity.onBackupFiles(setOf(key))
            idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
            val chooser = shadowOf(activity).nextStartedActivityForResult
            assertNotNull(chooser)
            assertEquals(4500, chooser.requestCode)
            val archive = chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra("flexciluri")!!
            assertTrue(archive.endsWith(".studymini") && File(archive).length() > 0)

            activity.window.decorView.post(ShareOrRestoreRunnable(activity, archive, null))
            idleUntil { documents().size > before.size && !activity.busy }
            assertFalse(activity.busy)
            val restored = documents().single { it.key !in before }
            assertTrue(restored.name.startsWith(name))
            assertNotNull(DocumentManager.findDocumentModel(restored.document))
        } finally {
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
