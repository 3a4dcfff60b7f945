package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.settings.shared.SortOption;
import app.settings2.AppAnalytics;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import types.DocumentType;

/**
 * Job 22, the list in the chosen order: folders come first, then documents, each group sorted by
 * the stored sort option (names in natural order, so "Week 2" comes before "Week 10").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SortItemsTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        new File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        DocumentManager.resetStore();
    }

    private static FileItem document(String name) {
        DocumentModel model = new DocumentModel(name, DocumentType.type_note, false);
        new File(model.getDocumentFolder()).mkdirs();
        model.saveToFile(model.getInfoPath());
        return new FileItem(model);
    }

    private static List<String> names(List<FileItem> items) {
        List<String> names = new ArrayList<>();
        for (FileItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    @Test
    public void foldersFirstThenDocumentsInTheChosenOrder() {
        List<FileItem> items = new ArrayList<>();
        items.add(document("Week 10"));
        items.add(new FileItem("Labs", null, "Blue"));
        items.add(document("Week 2"));
        items.add(new FileItem("Archive", null, "Red"));

        AppAnalytics.documentSettings.setSortType(SortOption.NAME_U);
        assertEquals(List.of("Archive", "Labs", "Week 2", "Week 10"), names(DocumentManager.sortItems(items)));

        AppAnalytics.documentSettings.setSortType(SortOption.NAME_D);
        assertEquals(List.of("Labs", "Archive", "Week 10", "Week 2"), names(DocumentManager.sortItems(items)));
    }
}
