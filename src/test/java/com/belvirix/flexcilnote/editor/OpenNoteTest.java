/*
 * Opens a three-page PDF in the editor on a tablet landscape screen and checks the page view's
 * key, page count, first page and laid-out page width. It then moves to the last page, finishes
 * the activity and opens the same key again to see that page kept, and finally doubles the zoom.
 * EditorTestSupport imports the PDF into the TemporaryFolder and returns the key the activity is
 * opened with. The @After step resets a process-wide toolbar setting so later tests start from the
 * unset position.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.PointF;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.settings.AppSettings;

/**
 * Open a document in the editor: MiveViaActivity opens the note named by "openfilekey"
 * in WritingFragment's page view, which shows its pages, pages through them and zooms; on a tablet
 * (two pages a row) the page moved to is the one the note keeps and reopens on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class OpenNoteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void unsetToolbarPlace() {
        // AppSettings loads once per process: the floating toolbar placed for this tablet screen
        // (a third across) would stay off a phone screen's edge in the next tests.
        AppSettings.uiSettings.getFloatingPenToolbarPosRatio().set(-1f, -1f);
    }

    @Test
    public void opensTheNoteShowsItsPagesPagesThroughAndZooms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The returned key is the one the activity reads as its note, so it must equal the page
        // view's current file key below.
        String key = EditorTestSupport.importPdf(app, tmp.getRoot(), "Lecture", 3);

        MiveViaActivity activity = EditorTestSupport.open(app, key);
        assertFalse(activity.isFinishing());
        AnnotationPDFView view = activity.writingFragment.pdfView;
        assertNotNull(view);
        assertEquals(key, view.getCurFileItemKey());
        assertEquals(3, view.getPageCounts());
        assertEquals(0, view.getCurrentPage());
        // A positive width shows that page 0 was laid out, not just counted.
        assertTrue(view.getPageRect(0).width() > 0);

        // Index 2 is the third and last of the three imported pages; idle runs the pending
        // main-thread work so the move has settled before the current page is read.
        view.moveToPage(2, false);
        EditorTestSupport.idle(activity);
        assertEquals(2, view.getCurrentPage());
        // Two pages a row follows from the class's xlarge-land qualifier; the reopen check below
        // relies on this tablet layout.
        assertEquals(2, view.getLayoutOptions().pagesPerRow());

        // Finishing first lets the new activity read the page the note kept, not share state with
        // this one.
        activity.finish();
        MiveViaActivity reopened = EditorTestSupport.open(app, key);
        assertEquals(2, reopened.writingFragment.pdfView.getCurrentPage());

        view = reopened.writingFragment.pdfView;
        // The zoom is read before the call because the factor is relative: from 1.0, a factor of 2
        // about the view's corner gives 2.0, checked within 0.001.
        float zoom = view.getZoom();
        view.zoomCenteredRelativeTo(2f, new PointF(0f, 0f));
        assertEquals(zoom * 2f, view.getZoom(), 0.001f);
    }
}
