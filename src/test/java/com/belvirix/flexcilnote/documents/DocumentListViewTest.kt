/*
 * Drives the logged-in main screen through its documents toolbar and list mode with one imported
 * blank PDF. The test taps the PDFs filter and checks the stored filter setting, then opens the
 * sort balloon and closes it with back. It then switches to list mode, checks a row's layout with
 * assertThumbnailAndName and opens the row's menu. Filter and view mode live in the app-wide
 * AppAnalytics.documentSettings, so the finally block puts both back for later tests before it
 * tears down the activity and the platform server.
 */
package com.belvirix.flexcilnote.documents

import android.os.Looper
import android.view.View
import app.popup.GridViewType
import app.settings.shared.FilterType
import app.settings2.AppAnalytics
import com.belvirix.flexcilnote.MainActivity
import com.belvirix.flexcilnote.dmc.R
import com.belvirix.flexcilnote.editor.EditorTestSupport.blankPdf
import com.belvirix.flexcilnote.filemanager.documents.SortFilterBallonLayout
import com.belvirix.flexcilnote.login.await
import com.belvirix.flexcilnote.login.importThroughPicker
import com.belvirix.flexcilnote.login.logIn
import com.belvirix.flexcilnote.login.startMain
import com.belvirix.flexcilnote.login.startPlatform
import com.belvirix.flexcilnote.login.stopPlatform
import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFileItemPopupLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A list row's thumbnail (once loaded, off the main thread) and name are laid out inside the row. */
fun assertThumbnailAndName(row: View) {
    val thumbnail = row.findViewById<View>(R.id.gridlist_listthumbnail)
    // Polls until the thumbnail has a height; each round runs the main looper's queued tasks,
    // which is where the thumbnail loaded off the main thread is applied to the view.
    await { shadowOf(Looper.getMainLooper()).idle(); thumbnail.height > 0 }
    // Each child must lie inside the row's window box: for a row at (0, 100) sized 400 by 80, a 64
    // by 64 thumbnail at (8, 108) passes, since 8 + 64 ≤ 400 and 108 + 64 ≤ 180.
    val box = IntArray(2).also { row.getLocationInWindow(it) }
    for (view in listOf(thumbnail, row.findViewById<View>(R.id.gridlist_listtitle))) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        assertTrue("$view in $row", view.isShown && view.width > 0 && view.height > 0 && at[0] >= box[0] && at[1] >= box[1] &&
            at[0] + view.width <= box[0] + row.width && at[1] + view.height <= box[1] + row.height)
    }
}

/**
 * The documents toolbar and list view: the PDFs filter button filters, the sort button
 * opens the sort balloon; the grid/list toggle switches the list to rows that show the document's thumbnail and name, and a
 * row's more button opens that document's menu.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentListViewTest {
    @get:Rule
    val tmp = TemporaryFolder()

    @Test
    fun toolbarAndListRowsWork() {
        val server = startPlatform()
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        try {
            logIn(RuntimeEnvironment.getApplication(), "minji", "study1234!")
            val activity = startMain(controller)
            val (key) = importThroughPicker(activity, blankPdf(tmp.root, "Week 1", 1))
            tap(activity, activity.findViewById(R.id.id_file_filter_pdfs))
            assertEquals(FilterType.PDFS, AppAnalytics.documentSettings.filterType)
            // Taken before the sort tap because the same container later holds the row's menu,
            // which the last assertion reads.
            val balloon = activity.balloonContainer!!
            tap(activity, activity.findViewById(R.id.id_btn_sort))
            assertTrue(balloon.isShown && balloon.content is SortFilterBallonLayout)
            activity.onBackPressed()

            // The row is looked up again after the toggle and again before the more tap, rather
            // than being kept from an earlier layout.
            tap(activity, activity.findViewById(R.id.id_btn_gridlist_toggle))
            assertThumbnailAndName(row(activity, key))
            tap(activity, row(activity, key).findViewById(R.id.id_gridlist_more))
            assertEquals(key, (balloon.content as DocumentGridFileItemPopupLayout).fileKey)
        } finally {
            // Runs even when an assertion fails, because these settings outlive the activity and
            // would change the starting state of later tests.
            AppAnalytics.documentSettings.setDocumentGridViewMode(GridViewType.VIEWTYPE_GRID)
            AppAnalytics.documentSettings.setFilterType(FilterType.ALL)
            controller.pause().stop().destroy()
            stopPlatform(server)
        }
    }
}
