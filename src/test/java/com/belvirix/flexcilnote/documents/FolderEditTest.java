/*
 * Exercises DocumentManager's folder operations directly, without an activity, on a store that is
 * reset before each test. Folders are created at the root and inside another folder, and one is
 * renamed and recoloured. documents.list is then read back to show that the tree was written.
 */
package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.constants.AppResources;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.pdf.TemplateCache;

/**
 * Folders: the folder editor's save creates a folder with a name made unique among its
 * siblings and the colour picked, renaming and recolouring go through the same store, and the
 * tree is written to documents.list so a reload shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FolderEditTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        AppResources.loadResources(RuntimeEnvironment.getApplication());
        // DocumentManager.initialize makes the documents folder first.
        new java.io.File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        // Clears the in-memory store so items from earlier tests don't affect the name and size
        // checks.
        DocumentManager.resetStore();
    }

    @Test
    public void createRenameAndRecolourFolders() {
        // The first argument picks an entry of AppResources.folderColorEntries, whose third value
        // is the stored colour; a null parent puts the folder at the root, and the new key is
        // returned.
        String first = DocumentManager.createItemEntry(2, null, "Lectures");
        // Same name under the same parent, so the second folder gets " (1)" appended.
        String second = DocumentManager.createItemEntry(0, null, "Lectures");
        FileItem lectures = DocumentManager.findItemRecursive(first);
        FileItem copy = DocumentManager.findItemRecursive(second);
        assertTrue(lectures.isFolder());
        assertEquals("Lectures", lectures.getName());
        assertEquals("Lectures (1)", copy.getName());
        assertEquals(AppResources.folderColorEntries.get(2).getThird(), lectures.getColor());

        String inner = DocumentManager.createItemEntry(1, first, "Week 1");
        assertEquals(first, DocumentManager.findItemRecursive(inner).getParent().get().getKey());

        // This changes the existing item, so copy, fetched earlier, shows the new name and colour.
        DocumentManager.updateFolderColorAndName(3, second, "Labs");
        assertEquals("Labs", copy.getName());
        assertEquals(AppResources.folderColorEntries.get(3).getThird(), copy.getColor());

        // documents.list holds the tree: read back, the folders and their names are there.
        TemplateCache.documentItems.clear();
        new java.io.File(CacheUtils.filesDirPath + "/Belvirix/Documents/documents.list").setLastModified(1L);
        DocumentManager.reloadIfChanged();
        assertNotNull(DocumentManager.findItemRecursive(inner));
        assertEquals("Labs", DocumentManager.findItemRecursive(second).getName());
        assertEquals(2, TemplateCache.documentItems.size());
    }
}
