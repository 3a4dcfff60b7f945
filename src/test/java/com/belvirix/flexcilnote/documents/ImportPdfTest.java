package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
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

import java.io.File;
import java.util.List;

import types.DocumentType;

/**
 * Job 23, importing a PDF from the device: the picked file becomes a PDF document in the chosen
 * folder, named after the file and made unique, with one page per PDF page of the PDF's size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImportPdfTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        // DocumentManager.initialize makes the documents folder first.
        new java.io.File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        DocumentManager.resetStore();
    }

    @Test
    public void pickedPdfBecomesADocumentWithItsPages() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Week 1.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(new PDRectangle(300f, 200f)));
            doc.addPage(new PDPage(new PDRectangle(300f, 200f)));
            doc.save(pdf);
        }
        String folderKey = DocumentManager.createItemEntry(0, null, "Lectures");

        String first = DocumentManager.addNewDocument(pdf.getAbsolutePath(), null, DocumentType.type_pdf, null, folderKey, null, null, null);
        String second = DocumentManager.addNewDocument(pdf.getAbsolutePath(), null, DocumentType.type_pdf, null, folderKey, null, null, null);

        FileItem item = DocumentManager.findItemRecursive(first);
        assertNotNull(item);
        assertTrue(item.isDocument());
        assertEquals("Week 1", item.getName());
        assertEquals("Week 1 (1)", DocumentManager.findItemRecursive(second).getName());
        assertEquals(folderKey, item.getParent().get().getKey());
        List<AnnotationContext> pages = AnnotationContext.fromFolder(item.getDocumentObject().getDocumentFolder());
        assertEquals(2, pages.size());
        assertEquals(300f, pages.get(0).getFrame().getWidth(), 0.5f);
        assertEquals(200f, pages.get(0).getFrame().getHeight(), 0.5f);
        assertNotNull(pages.get(1).getFileIndex());
        assertEquals(1, pages.get(1).getFileIndex().getIndex());
    }
}
