/*
 * Covers the side menu's recent and favourite lists, and the favourite list of Show all, on the
 * main screen with one imported PDF. The tab helper taps a side-menu tab, then checks that each
 * row's title is laid out and that tapping the row starts an activity for the document of that
 * name. One test opens the PDF, leaves it, and stars and unstars its row. The other stars it,
 * removes it from Show all's favourites through editing mode and trash, then reloads
 * documents.list to check the flag is gone on disk.
 */
package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import app.analytics.CacheUtils;
import app.document.DocumentManager;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.editor.EditorTestSupport;
import com.belvirix.flexcilnote.login.PlatformTestSupportKt;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.platform.CoursePlatformServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Recent and favourite lists: a PDF imported on the main screen and opened from its row is
 * in the side menu's recent tab when the editor is left; the star of its row puts it in the
 * favourite tab, and a second tap takes it out.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final CoursePlatformServer server = PlatformTestSupportKt.startPlatform();

    @After
    public void stopPlatform() {
        PlatformTestSupportKt.stopPlatform(server);
    }

    /** The names a side-menu list shows, after a tap on its tab; a tap on each row opens its document. */
    private static List<String> tab(MainActivity main, int tab, int list) {
        DocumentListSupportKt.scrollTap(main, main.findViewById(tab));
        ViewGroup rows = main.findViewById(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.id_title);
            names.add(title.getText().toString());
            assertTrue(title.getWidth() > 0);
            DocumentListSupportKt.scrollTap(main, rows.getChildAt(i));
            // Each row tap records a started activity; taking the next one consumes it, and its
            // openfilekey must resolve to an item with the row's name.
            String key = shadowOf(main).getNextStartedActivity().getStringExtra("openfilekey");
            assertEquals(names.get(i), DocumentManager.findItemRecursive(key).getName());
        }
        return names;
    }

    @Test
    public void openedDocumentIsRecentAndItsStarMarksAFavourite() throws Exception {
        MainActivity main = EditorTestSupport.mainWithPdfs(EditorTestSupport.blankPdf(tmp.getRoot(), "Week 1", 1));
        MiveViaActivity editor = EditorTestSupport.openRow(main, "Week 1");
        editor.findViewById(R.id.id_writing_toolbar_back).performClick();
        EditorTestSupport.idle(editor);
        assertEquals(List.of("Week 1"), tab(main, R.id.id_recent_btn_container, R.id.id_sidemenu_recent_list));

        EditorTestSupport.row(main, "Week 1").findViewById(R.id.id_gridlist_listfarvorite).performClick();
        assertEquals(List.of("Week 1"), tab(main, R.id.id_favorite_btn_container, R.id.id_sidemenu_favorite_list));
        // "Show all" opens the recent and favourite lists on the side menu's tab.
        DocumentListSupportKt.scrollTap(main, main.findViewById(R.id.id_shortcut_showall_tv));
        assertTrue(main.findViewById(R.id.id_favorite_tabbtn).isSelected());
        assertTrue(PlatformTestSupportKt.shownTexts(main.findViewById(R.id.recyclerview_recentFavoritefilelist)).contains("Week 1"));
        // Back to the documents fragment, whose list holds the row with the star.
        DocumentListSupportKt.scrollTap(main, main.findViewById(R.id.id_fragment_document_btn));
        EditorTestSupport.row(main, "Week 1").findViewById(R.id.id_gridlist_listfarvorite).performClick();
        assertEquals(List.of(), tab(main, R.id.id_favorite_btn_container, R.id.id_sidemenu_favorite_list));
    }

    /** In the favourite list of "Show all", the toolbar's trash takes a checked row out, also from documents.list. */
    @Test
    public void checkedFavouriteTakenOutIsSaved() throws Exception {
        MainActivity main = EditorTestSupport.mainWithPdfs(EditorTestSupport.blankPdf(tmp.getRoot(), "Week 1", 1));
        // The import's work off the main thread ends before the list is tapped, as a user sees it settle.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        DocumentListSupportKt.tap(main, EditorTestSupport.row(main, "Week 1").findViewById(R.id.id_gridlist_listfarvorite));
        DocumentListSupportKt.scrollTap(main, main.findViewById(R.id.id_shortcut_showall_tv));
        DocumentListSupportKt.tap(main, main.findViewById(R.id.id_favorite_tabbtn));
        DocumentListSupportKt.tap(main, main.findViewById(R.id.id_doc_editing_btn));
        ViewGroup list = main.findViewById(R.id.recyclerview_recentFavoritefilelist);
        assertTrue(PlatformTestSupportKt.shownTexts(list).contains("Week 1"));
        // In editing mode a tap selects the row rather than opening it, as the next assertion
        // checks.
        DocumentListSupportKt.tap(main, list.getChildAt(0));
        assertTrue(list.getChildAt(0).isSelected());
        DocumentListSupportKt.tap(main, main.findViewById(R.id.id_doc_trash));
        assertEquals(List.of(), PlatformTestSupportKt.shownTexts(list));

        // documents.list read back: no document is a favourite.
        new File(CacheUtils.filesDirPath + "/Belvirix/Documents/documents.list").setLastModified(1L);
        DocumentManager.reloadIfChanged();
        assertEquals(List.of(), DocumentManager.getFlaggedItems());
    }
}
