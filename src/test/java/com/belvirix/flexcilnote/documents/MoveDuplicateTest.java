package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.analytics.CacheUtils;
import app.audio.model.AnnotationContext;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.pdf.TemplateCache;
import app.richtext.Frame;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import types.DocumentType;

/**
 * Job 17, move and duplicate: selected documents move into another folder (and back to the top
 * level), a folder can't be moved into a non-folder, and a duplicate is a new document beside the
 * original with its own key, a unique name and the same pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MoveDuplicateTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        // DocumentManager.initialize makes the documents folder first.
        new File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        DocumentManager.resetStore();
    }

    @Test
    public void moveIntoFolderAndDuplicate() {
        FileItem lectures = DocumentManager.findItemRecursive(DocumentManager.createItemEntry(0, null, "Lectures"));
        DocumentModel model = new DocumentModel("Week 1", DocumentType.type_note, false);
        new File(model.getDocumentFolder()).mkdirs();
        model.saveToFile(model.getInfoPath());
        List<AnnotationContext> pages = new ArrayList<>();
        pages.add(new AnnotationContext(new Frame(0f, 0f, 595f, 842f)));
        pages.add(new AnnotationContext(new Frame(0f, 0f, 842f, 595f)));
        AnnotationContext.save(model.getDocumentFolder(), pages);
        FileItem week1 = new FileItem(model);
        TemplateCache.documentItems.add(week1);
        DocumentManager.saveDocumentList();

        assertEquals(0, DocumentManager.moveItems(lectures.getKey(), Collections.singletonList(week1.getKey())));
        assertSame(lectures, week1.getParent().get());
        assertEquals(-1, DocumentManager.moveItems(week1.getKey(), Collections.singletonList(lectures.getKey())));

        assertTrue(DocumentManager.duplicateItem(week1.getKey(), lectures.getKey()));
        assertEquals(2, lectures.getChildren().size());
        FileItem copy = lectures.getChildren().get(1);
        assertEquals("Week 1 (1)", copy.getName());
        assertNotEquals(week1.getDocument(), copy.getDocument());
        List<AnnotationContext> copied = AnnotationContext.fromFolder(copy.getDocumentObject().getDocumentFolder());
        assertEquals(2, copied.size());
        assertEquals(842f, copied.get(1).getFrame().getWidth(), 0f);
        assertNotEquals(pages.get(0).getKey(), copied.get(0).getKey());

        assertEquals(0, DocumentManager.moveItems(null, Collections.singletonList(copy.getKey())));
        assertEquals(null, copy.getParent());
        assertEquals(1, lectures.getChildren().size());
    }
}
