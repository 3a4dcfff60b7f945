package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.audio.more.DocumentsFragment;
import app.document.DocumentManager;
import app.document.FavoritesStore;
import app.fileitem.FileItem;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.io.File;

import types.DocumentType;

/**
 * Job 20, favourites: the star of a document row (DocumentsFragment.toggleFavorite) marks it,
 * the favourite list (DocumentManager.getFlaggedItems, what the side menu shows) has it, the
 * store is saved and its listener told; a second tap takes the mark away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FavoritesTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        // DocumentManager.initialize makes the documents folder first.
        new java.io.File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        DocumentManager.resetStore();
    }

    @Test
    public void starMarksAndUnmarksAFavourite() {
        FileItem folder = DocumentManager.findItemRecursive(DocumentManager.createItemEntry(0, null, "Lectures"));
        DocumentModel model = new DocumentModel("Week 1", DocumentType.type_note, false);
        new File(model.getDocumentFolder()).mkdirs();
        model.saveToFile(model.getInfoPath());
        FileItem week1 = new FileItem(model);
        folder.addChild(week1);
        int[] changes = {0};
        DocumentManager.documentListStore.listener = () -> changes[0]++;

        DocumentsFragment documents = new DocumentsFragment();
        documents.toggleFavorite(week1.getKey());

        assertTrue(week1.isFavorite());
        assertEquals(1, DocumentManager.getFlaggedItems().size());
        assertEquals(week1.getKey(), DocumentManager.getFlaggedItems().get(0).getKey());
        assertTrue(new File(FavoritesStore.favoritesPath()).isFile());
        assertEquals(1, changes[0]);

        documents.toggleFavorite(week1.getKey());
        assertFalse(week1.isFavorite());
        assertTrue(DocumentManager.getFlaggedItems().isEmpty());
    }
}
