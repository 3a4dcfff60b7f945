/*
 * Checks the document list's sort balloon end to end. Clicking a sort button writes the order into
 * the shared document settings and the settings file, leaves only that button selected and calls
 * the list page's listener once per click. DocumentManager.sortItems is then run on a mix of
 * folders and documents, once under the descending name order still stored and once after the
 * ascending name button. Paths must be set up before any click, because the settings file is
 * resolved against them.
 */
package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.audio.more.ListPageListener;
import app.settings.shared.SortOption;
import app.settings2.AppAnalytics;
import app.settings2.SettingsItem;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.filemanager.documents.SortFilterBallonLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.document.DocumentManager;
import app.fileitem.FileItem;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import types.DocumentType;

/**
 * Sort order: a tap in the document list's sort balloon stores the chosen order in the
 * document settings (filem.config.nosync), marks only that button and tells the list page to
 * refresh, which then lists folders first and documents after, in that order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SortOrderPopupTest {
    /**
     * Set before each test; used only to inflate the balloon layout.
     */
    private Context context;

    @Before
    public void setUp() {
        // Paths are initialised before any click: the settings file checked later is found through
        // CacheUtils.resolveFilesPath, which depends on them.
        context = RuntimeEnvironment.getApplication();
        CacheUtils.initPaths(context, null);
    }

    @Test
    public void sizeAscendingIsStoredSelectedAndRefreshesTheList() throws Exception {
        // Inflated with no parent and not attached, so the balloon is never shown in a window.
        // performClick still runs its click listeners.
        SortFilterBallonLayout popup = (SortFilterBallonLayout) LayoutInflater.from(context)
                .inflate(R.layout.ballon_filem_docs_sort_layout, null, false);
        // A one-element array, because the lambda can only capture an effectively final local but
        // still needs a counter it can raise.
        int[] refreshed = {0};
        ListPageListener listPage = () -> refreshed[0]++;
        // The popup gets only a weak reference. The local listPage holds the listener strongly
        // until the test ends, so it can't be collected between clicks.
        popup.setSortFilterListener(new WeakReference<>(listPage));

        popup.findViewById(R.id.id_sort_size_u).performClick();

        // The in-memory setting, the selected state of the three buttons and the refresh count are
        // all checked after one click; the count is exactly 1.
        assertEquals(SortOption.SIZE_U, AppAnalytics.documentSettings.getSortType());
        assertTrue(popup.sortSizeUpButton.isSelected());
        assertFalse(popup.sortNameUpButton.isSelected());
        assertFalse(popup.sortModifiedUpButton.isSelected());
        assertEquals(1, refreshed[0]);

        // The same order is read back from disk with Gson, which shows it was written to the file
        // and not only held in memory.
        File config = new File(CacheUtils.resolveFilesPath("platformSetting/Android"), "filem.config.nosync");
        try (FileReader reader = new FileReader(config)) {
            assertEquals(SortOption.SIZE_U, new Gson().fromJson(reader, SettingsItem.class).getSortType());
        }

        // A second button replaces the first: the previously selected size button is cleared and
        // the listener count rises to 2.
        popup.findViewById(R.id.id_sort_name_d).performClick();
        assertEquals(SortOption.NAME_D, AppAnalytics.documentSettings.getSortType());
        assertTrue(popup.sortNameDownButton.isSelected());
        assertFalse(popup.sortSizeUpButton.isSelected());
        assertEquals(2, refreshed[0]);

        // The list comes in that order: folders first, then documents, names in natural order.
        new File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        // Folders and documents are added interleaved, so the expected lists show that sorting
        // groups them and does not keep insertion order.
        List<FileItem> items = new ArrayList<>();
        items.add(document("Week 2"));
        items.add(new FileItem("Archive", null, "Red"));
        items.add(document("Week 10"));
        items.add(new FileItem("Labs", null, "Blue"));
        List<String> names = new ArrayList<>();
        for (FileItem item : DocumentManager.sortItems(items)) {
            names.add(item.getName());
        }
        // NAME_D is still stored here. Labs comes before Archive, and Week 10 before Week 2: 10 >
        // 2 by number, whereas plain string order would rank "Week 2" above "Week 10".
        assertEquals(List.of("Labs", "Archive", "Week 10", "Week 2"), names);
        // Switching to ascending name order reverses both groups, and the folders still come
        // first.
        popup.findViewById(R.id.id_sort_name_u).performClick();
        names.clear();
        for (FileItem item : DocumentManager.sortItems(items)) {
            names.add(item.getName());
        }
        // Ascending order: Week 2 before Week 10, because the numbers are compared by value.
        assertEquals(List.of("Archive", "Labs", "Week 2", "Week 10"), names);
    }

    /**
     * Builds a note model and creates its document folder before saving, because saveToFile writes
     * into that folder. The FileItem is then built from the saved model.
     */
    private static FileItem document(String name) {
        DocumentModel model = new DocumentModel(name, DocumentType.type_note, false);
        new File(model.getDocumentFolder()).mkdirs();
        model.saveToFile(model.getInfoPath());
        return new FileItem(model);
    }
}
