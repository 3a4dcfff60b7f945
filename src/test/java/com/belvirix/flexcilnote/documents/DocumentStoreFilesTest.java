package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.analytics.CacheUtils;
import app.copyright.CopyrightRegistry;
import app.fileitem.FileItem;
import app.fileitem.FileItemList;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.fileitem.JBelvirixDocumentListAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import types.DocumentType;

/**
 * The document store's files: a folder holding a document is written to documents.list
 * the way DocumentManager saves it and read back as the same tree, with the document's info file
 * beside it; the password stored with a copyright-protected document is kept encrypted and is
 * readable only while its copyright is registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocumentStoreFilesTest {
    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        // Runs before each test so the app's storage paths, which DocumentModel folders and
        // resolveFilesPath are built on, point into the Robolectric application.
        CacheUtils.initPaths(context, null);
    }

    /**
     * A fresh Gson is built for writing and again for reading; the registered adapter makes
     * FileItemList go through the store's own list format rather than Gson's reflective one.
     */
    private static Gson listGson() {
        return new GsonBuilder().registerTypeAdapter(FileItemList.class, new JBelvirixDocumentListAdapter()).create();
    }

    @Test
    public void folderWithDocumentSurvivesDocumentsList() throws Exception {
        DocumentModel model = new DocumentModel("Week 1", DocumentType.type_pdf, false);
        // The document folder is made first so saveToFile has a directory to write the info file
        // into; the later getDocumentObject check depends on that file.
        new File(model.getDocumentFolder()).mkdirs();
        model.saveToFile(model.getInfoPath());
        FileItem folder = new FileItem("Lectures", null, "blue");
        folder.addChild(new FileItem(model));

        File list = new File(CacheUtils.resolveFilesPath("Belvirix/Documents"), "documents.list");
        ArrayList<FileItem> roots = new ArrayList<>();
        roots.add(folder);
        // The writer is closed before the reader opens, so the whole JSON is on disk when it is
        // read.
        try (FileWriter writer = new FileWriter(list)) {
            listGson().toJson(new FileItemList(roots), FileItemList.class, writer);
        }

        FileItemList loaded;
        try (FileReader reader = new FileReader(list)) {
            loaded = listGson().fromJson(reader, FileItemList.class);
        }
        FileItem loadedFolder = loaded.getItems().get(0);
        assertTrue(loadedFolder.isFolder());
        assertEquals("Lectures", loadedFolder.getName());
        assertEquals(folder.getKey(), loadedFolder.getKey());
        FileItem loadedDocument = loadedFolder.getChildren().get(0);
        assertTrue(loadedDocument.isDocument());
        // A loaded document item carries the model's key; the name check on getDocumentObject's
        // result shows the saved info file was found from that key.
        assertEquals(model.getKey(), loadedDocument.getDocument());
        DocumentModel info = loadedDocument.getDocumentObject();
        assertNotNull(info);
        assertEquals("Week 1", info.getName());
    }

    @Test
    public void protectedDocumentPasswordNeedsRegisteredCopyright() {
        String copyright = "Copyright (c) Test Courses";
        CopyrightRegistry.register(copyright, "test-course-key", null, CopyrightRegistry.defaultSettings, null);
        DocumentModel model = new DocumentModel("Course", DocumentType.type_pdf, "pdf-password", copyright);

        // The attachments map is keyed by the document's key; the stored value must exist and
        // differ from the plain password, while getAttachments returns it decrypted.
        String stored = model.getStoredAttachments().get(model.getKey());
        assertNotNull(stored);
        assertNotEquals("pdf-password", stored);
        assertEquals("pdf-password", model.getAttachments().get(model.getKey()));

        DocumentModel other = new DocumentModel("Other", DocumentType.type_pdf, "secret", "Copyright (c) Unknown");
        assertNull(other.getAttachments().get(other.getKey()));
    }
}
