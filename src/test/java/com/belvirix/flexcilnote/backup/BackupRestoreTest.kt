/*
 * Drives backup and restore through MainActivity's settings in Robolectric. @Before starts the
 * platform server, logs in, starts the activity and opens the backup section; @After runs the
 * activity down and stops the server. Helpers tap views and drain the main looper, pick a row in
 * the file-picker panel and press its action button, and answer the restore button's document
 * picker with a file URI. idleUntil polls in real time because archive work finishes off the main
 * thread. The backup test takes the archive path from the share chooser's inner intent and feeds
 * that file back to restore.
 */
package com.belvirix.flexcilnote.backup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.document.DocumentManager
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.documents.tap
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.platform.CoursePlatformServer
import java.io.File

/**
 * Backup and restore from the settings' backup section (the main screen's logo opens the settings): the
 * backup button's picker backs up the note it is given into a .studymini offered through the
 * share chooser; the restore button's file answer with that archive, restored into the top
 * folder, brings the note back as a second document; a picked file that is no zip is refused
 * and leaves the app usable (Back closes the settings).
 */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {
    private lateinit var server: CoursePlatformServer
    /**
     * JUnit makes a new test-class instance for every test method, so each test builds its own
     * activity.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var main: MainActivity

    /**
     * Polls for up to 20 s of wall time. Each round drains the main looper and sleeps 20 ms so
     * background threads can post results. It returns quietly on timeout, so the assertion that
     * follows each call is what catches a condition that never held.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Taps by id in the activity's view tree; the two-argument tap(main, view) used elsewhere
     * takes a view instead.
     */
    private fun tap(id: Int) {
        main.findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A finger's tap on a row of the file picker panel the backup and restore buttons open, then on its action button. */
    private fun pickRow(position: Int) {
        // Positions count from the top of the list; findViewHolderForAdapterPosition gives null
        // for a row that is not laid out, and the !! turns that into a failure.
        val list = main.findViewById<RecyclerView>(R.id.id_itemlist_recyclerview)
        tap(main, list.findViewHolderForAdapterPosition(position)!!.itemView)
        tap(main, main.findViewById(R.id.id_selecteditem_actionbtn))
    }

    /** The restore button, answered with the file, and the top folder chosen to restore into. */
    private fun restore(file: File) {
        tap(R.id.id_do_restore)
        // Reading nextStartedActivityForResult removes the recorded start, so a later read sees
        // the next one.
        val picker = shadowOf(main).nextStartedActivityForResult
        // The request code the restore button is expected to start its picker with.
        assertEquals(4502, picker.requestCode)
        // Delivers RESULT_OK with the file URI to the activity's result handling, as the system
        // picker would.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The folder-choosing panel appears only after the picked file has been accepted, so the
        // wait must finish before a row is tapped.
        idleUntil { main.findViewById<View>(R.id.id_itemlist_recyclerview)?.isShown == true }
        // Row 0 is the top folder, the restore target.
        pickRow(0)
    }

    /**
     * null asks for the top level, and folders are filtered out, so only top-level notes are
     * counted.
     */
    private fun documents() = DocumentManager.getSortedChildren(null).filter { it.isDocument() }

    @Before
    fun openBackupSettings() {
        server = startPlatform()
        logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
        main = startMain(controller)
        // The logo opens the settings, then the backup menu entry opens the section whose buttons
        // the tests use.
        tap(R.id.id_main_logo_symbol)
        tap(R.id.id_setting_menu_backup)
    }

    @After
    fun close() {
        // Runs the activity through the rest of its lifecycle before the server goes away.
        controller.pause().stop().destroy()
        stopPlatform(server)
    }

    @Test
    fun backupOfANoteRestoresIntoTheDocumentStore() {
        // single() fails unless the account holds exactly one note, the one this backup must bring
        // back.
        val name = documents().single().name
        val before = documents().map { it.key }

        // Opens the picker. Row 1 is the note to back up; the action button starts disabled.
        tap(R.id.id_do_backup)
        val row = main.findViewById<RecyclerView>(R.id.id_itemlist_recyclerview).findViewHolderForAdapterPosition(1)!!.itemView
        val action = main.findViewById<View>(R.id.id_selecteditem_actionbtn)
        // Tapping the action with nothing chosen leaves it shown but disabled.
        tap(main, action)
        assertTrue(action.isShown && !action.isEnabled)
        // Tapping a row selects it and enables the action; tapping the same row again deselects it
        // and disables the action once more.
        tap(main, row)
        assertTrue(action.isEnabled)
        tap(main, row)
        assertFalse(action.isEnabled)
        // Selects the note and confirms, which starts the backup.
        pickRow(1)
        // The title shows the chosen note's name during the backup.
        assertEquals(name, main.findViewById<TextView>(R.id.id_title_textview).text.toString())
        // peek leaves the recorded start in place for the next line to take; 4500 is the request
        // code the share chooser is expected to use.
        idleUntil { shadowOf(main).peekNextStartedActivityForResult()?.requestCode == 4500 }
        val chooser = shadowOf(main).nextStartedActivityForResult
        // The chooser wraps the share intent in EXTRA_INTENT, and its flexciluri extra holds the
        // archive's file path.
        val archive = File(chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra("flexciluri")!!)
        assertTrue(archive.name.endsWith(".studymini") && archive.length() > 0)

        restore(archive)
        // Waits both for the extra document and for busy to clear, so the restore has finished
        // before its result is inspected.
        idleUntil { documents().size > before.size && !main.busy }
        assertFalse(main.busy)
        // Exactly one key is new; the restored note's name begins with the original's and may
        // carry more after it.
        val restored = documents().single { it.key !in before }
        assertTrue(restored.name.startsWith(name))
        // The restored item must also open as a document model, not just be listed.
        assertNotNull(DocumentManager.findDocumentModel(restored.document))
    }

    /** The picker's add-folder: a name typed in the folder editor and its Done tapped. */
    private fun addFolder(name: String) {
        // The picker's add-folder button opens the name editor.
        tap(main, main.findViewById(R.id.id_add_folder))
        // the folder editor's Done sits in the slide-up holding the editor
        val edit = main.findViewById<EditText>(R.id.id_name_edittext)
        // Walks up from the editor through its parents to the first view whose subtree holds a
        // visible Done. first() fails if there is none, so a layout that moves Done out of the
        // editor's ancestors shows up here.
        val panel = generateSequence(edit as View) { it.parent as? View }.first { it.findViewById<View>(R.id.id_done)?.isShown == true }
        // The name is typed before Done, which reads it.
        edit.setText(name)
        tap(main, panel.findViewById(R.id.id_done))
    }

    @Test
    fun foldersAddedInTheRestorePickerGoToTheTopAndTheRestoreStillRuns() {
        tap(R.id.id_do_restore)
        val picker = shadowOf(main).nextStartedActivityForResult
        // A text file in the app's files directory, accepted by the picker but not a zip.
        val wrong = File(RuntimeEnvironment.getApplication().filesDir, "notes.studymini").apply { writeText("not a zip archive") }
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(wrong)))
        idleUntil { main.findViewById<View>(R.id.id_itemlist_recyclerview)?.isShown == true }

        // with nothing chosen
        addFolder("Exams")
        // with the top folder chosen, and the restore button tapped after
        tap(main, main.findViewById<RecyclerView>(R.id.id_itemlist_recyclerview).findViewHolderForAdapterPosition(0)!!.itemView)
        addFolder("Drafts")
        // Both folders sit at the top level, whether or not a folder was selected when each was
        // added; a set ignores their order.
        assertEquals(setOf("Exams", "Drafts"), DocumentManager.getSortedChildren(null).filter { it.isFolder() }.map { it.name }.toSet())
        // Confirming still starts the restore, which fails on the non-zip file with the unzip
        // error.
        tap(main, main.findViewById(R.id.id_selecteditem_actionbtn))
        // The failure is reported from background work, so the test waits for the toast before
        // asserting it.
        idleUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.msg_failed_restore_to_unzip) }
        assertEquals(main.getString(R.string.msg_failed_restore_to_unzip), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fileThatIsNoZipLeavesTheAppUsable() {
        val wrong = File(RuntimeEnvironment.getApplication().filesDir, "notes.studymini").apply { writeText("not a zip archive") }
        // The picker accepts the file and the top folder is chosen; only the unzip step rejects
        // it.
        restore(wrong)
        idleUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.msg_failed_restore_to_unzip) }
        assertEquals(main.getString(R.string.msg_failed_restore_to_unzip), ShadowToast.getTextOfLatestToast())
        // busy is cleared after the failure, so the app keeps taking input.
        assertFalse(main.busy)

        // Back closes the settings slide-up.
        main.onBackPressed()
        idleUntil { main.slideUpContainer!!.visibility != View.VISIBLE }
        // The panel must be GONE, not merely INVISIBLE.
        assertEquals(View.GONE, main.slideUpContainer!!.visibility)
    }
}
