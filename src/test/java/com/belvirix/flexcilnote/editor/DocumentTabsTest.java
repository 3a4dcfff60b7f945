package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.belvirix.flexcilnote.activities.MiveViaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.document.OpenedDocumentStore;

/**
 * Job 43, document tabs: a second note opened in the editor gets its own tab beside the first,
 * and choosing the first tab (MiveViaActivity.openFileByIndex, the tab bar's and Alt+1's way)
 * shows the first note again.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentTabsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void secondNoteGetsATabAndTheFirstTabShowsTheFirstNoteAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String first = EditorTestSupport.importPdf(app, tmp.getRoot(), "First", 1);
        String second = EditorTestSupport.importPdf(app, tmp.getRoot(), "Second", 2);
        MiveViaActivity activity = EditorTestSupport.open(app, first);
        // Notes earlier tests of this run opened keep their tabs.
        int tabs = OpenedDocumentStore.openedKeys.size();

        activity.writingFragment.openFileItem(second, null, null, false);
        EditorTestSupport.idle(activity);
        assertEquals(tabs + 1, OpenedDocumentStore.openedKeys.size());
        assertEquals(second, activity.writingFragment.pdfView.getCurFileItemKey());

        activity.openFileByIndex(OpenedDocumentStore.openedKeys.indexOf(EditorTestSupport.documentKey(first)));
        EditorTestSupport.idle(activity);
        assertEquals(first, activity.writingFragment.pdfView.getCurFileItemKey());
        assertEquals(1, activity.writingFragment.pdfView.getPageCounts());
    }
}
