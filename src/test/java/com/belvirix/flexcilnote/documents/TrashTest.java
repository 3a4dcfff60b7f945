package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.document.DocumentManager;
import app.fileitem.FileItem;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.io.File;

import types.DocumentType;

/**
 * Job 19, trash: a document moved to the trash leaves its folder, comes back into the same folder
 * when restored, and deleting it from the trash removes its files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TrashTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        // DocumentManager.initialize makes the documents folder first.
        new java.io.File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        DocumentManager.resetStore();
    }

    private static FileItem addDocument(FileItem folder, String name) {
        DocumentModel model = new DocumentModel(name, DocumentType.type_note, false);
        new File(model.getDocumentFolder()).mkdirs();
        model.saveToFile(model.getInfoPath());
        FileItem item = new FileItem(model);
        folder.addChild(item);
        return item;
    }

    @Test
    public void trashRestoreAndDelete() {
        FileItem folder = DocumentManager.findItemRecursive(DocumentManager.createItemEntry(0, null, "Lectures"));
        FileItem week1 = addDocument(folder, "Week 1");
        FileItem week2 = addDocument(folder, "Week 2");
        DocumentManager.saveDocumentList();

        assertTrue(DocumentManager.moveToTrash(week1.getKey(), true));
        assertNull(DocumentManager.findItemRecursive(week1.getKey()));
        assertEquals(1, DocumentManager.trashedItems.size());
        assertFalse(folder.getChildren().contains(week1));

        DocumentManager.restoreTrashedItem(week1.getKey());
        assertTrue(DocumentManager.trashedItems.isEmpty());
        assertSame(folder, DocumentManager.findItemRecursive(week1.getKey()).getParent().get());

        File week2Folder = new File(week2.getDocumentObject().getDocumentFolder());
        assertTrue(week2Folder.exists());
        DocumentManager.trashItems(java.util.Collections.singletonList(week2.getKey()), false);
        DocumentManager.deleteTrashedItem(week2.getKey());
        assertTrue(DocumentManager.trashedItems.isEmpty());
        assertNull(DocumentManager.findItemRecursive(week2.getKey()));
        assertFalse(week2Folder.exists());
    }
}
