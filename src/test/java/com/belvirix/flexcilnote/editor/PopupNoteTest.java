/*
 * Opens two imported PDFs one after the other in the editor and checks two routes back to the
 * first. One is the popup note's document chooser, which shows the first in the popup note. The
 * other is the tab bar, which shows the first in the main page view. The test finds rows and tabs
 * by their visible title text. The tab helper scrolls to the end of the tab list because tabs from
 * earlier tests in the same process stay there.
 */
package com.belvirix.flexcilnote.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import com.belvirix.flexcilnote.miveVia.toolbar.doctabbar.DocTabListViewLayout;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.platform.CoursePlatformServer;

/**
 * The popup note and document tabs: two PDFs imported on the main screen, the first opened
 * from its row and left with the toolbar's back button, the second opened from its row; the
 * toolbar's popup note button shows the popup note (the untitled note, named in its title), a tap
 * on its title lists the documents it can show, several at once, the first among them, and a tap on
 * the first shows it in the popup note, its name in the title. The tab bar has a tab for each document, and a tap
 * on the first's tab shows the first document in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupNoteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopPlatform() {
        PlatformTestSupportKt.stopPlatform(server);
    }

    @Test
    public void popupNoteShowsTheOtherOpenedDocument() throws Exception {
        MainActivity main = EditorTestSupport.mainWithPdfs(EditorTestSupport.blankPdf(tmp.getRoot(), "First", 1),
                EditorTestSupport.blankPdf(tmp.getRoot(), "Second", 2));
        MiveViaActivity first = EditorTestSupport.openRow(main, "First");
        // The key is taken before leaving, so the popup note and the tab can be compared against
        // it later.
        String firstKey = first.writingFragment.pdfView.getCurDocumentKey();
        // The toolbar's back button closes the first document, so the second is opened as a fresh
        // editor.
        first.findViewById(R.id.id_writing_toolbar_back).performClick();
        EditorTestSupport.idle(first);
        MiveViaActivity second = EditorTestSupport.openRow(main, "Second");

        PenModeTest.tap(second, second.findViewById(R.id.id_writing_toolbar_popupnote));
        assertTrue(second.findViewById(R.id.id_writing_popupnote_container).isShown());
        // With no document chosen, the popup note shows the untitled note and its title.
        assertEquals("Untitled note", title(second));
        PenModeTest.tap(second, second.findViewById(R.id.id_popup_note_titletext_container));
        RecyclerView documents = second.findViewById(R.id.id_popupnote_recentlist_recyclerview);
        // The chooser shows several documents at once (the untitled note, Second and First at least).
        int whole = 0;
        for (int i = 0; i < documents.getChildCount(); i++) {
            View child = documents.getChildAt(i);
            // Counts only children with a height that lie wholly inside the list's bounds, so
            // partly clipped rows do not count.
            whole += child.getHeight() > 0 && child.getTop() >= 0 && child.getBottom() <= documents.getHeight() ? 1 : 0;
        }
        assertTrue(whole >= 3);
        // The documents opened last come first; the list is scrolled to its end, where the first is.
        documents.scrollToPosition(documents.getAdapter().getItemCount() - 1);
        EditorTestSupport.idle(second);
        View row = null;
        for (int i = 0; i < documents.getChildCount(); i++) {
            TextView title = documents.getChildAt(i).findViewById(R.id.id_doctitle_view);
            // Keeps the last matching child and leaves row null if none matches.
            row = "First".contentEquals(title.getText()) ? documents.getChildAt(i) : row;
        }
        assertNotNull(row);
        PenModeTest.tap(second, row);

        assertEquals(firstKey, second.writingFragment.popupNoteContainer.getCurrentDocKey());
        // First has one page and Second has two, so a count of 1 tells which document the popup
        // shows.
        assertEquals(1, second.writingFragment.getPopupPdfView().getPageCounts());
        // The popup's title now names the chosen document instead of the untitled note.
        assertEquals("First", title(second));

        // The tab bar holds a tab for each; the first's tab shows it in the editor again.
        TextView firstTab = tab(second, "First");
        assertNotNull(tab(second, "Second"));
        PenModeTest.tap(second, firstTab);
        assertEquals(firstKey, second.writingFragment.pdfView.getCurDocumentKey());
        // Again one page, so the main view switched to First and not Second.
        assertEquals(1, second.writingFragment.pdfView.getPageCounts());
        // the tabs are refreshed once the document's pages show (onPagesShown), after its load off the main thread
        PlatformTestSupportKt.await(() -> tab(second, "First").isSelected());
        assertTrue(tab(second, "First").isSelected());
    }

    private static String title(MiveViaActivity activity) {
        return ((TextView) activity.findViewById(R.id.id_popup_note_titletextview)).getText().toString();
    }

    private static TextView tab(MiveViaActivity activity, String title) {
        RecyclerView tabs = ((DocTabListViewLayout) activity.findViewById(R.id.id_writing_doctab_list)).recyclerView;
        // Documents earlier tests of the run opened keep their tabs; these two are the last.
        tabs.scrollToPosition(tabs.getAdapter().getItemCount() - 1);
        EditorTestSupport.idle(activity);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (title.contentEquals(((TextView) tabs.getChildAt(i)).getText())) {
                return (TextView) tabs.getChildAt(i);
            }
        }
        // Null when no laid-out tab matches the title; callers assert on it.
        return null;
    }
}
