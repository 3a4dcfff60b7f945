package com.belvirix.flexcilnote.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.apache.pdfbox.Loader;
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

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfDocumentSaveFlags;
import com.belvirix.androidpdfium.PdfFontLanguage;
import com.belvirix.androidpdfium.PdfLibrary;
import com.belvirix.androidpdfium.PdfProcessor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tasks.PdfTask;
import types.DocumentType;

/**
 * Job 25, exporting pages: the chosen pages of an imported PDF document are built into a new PDF
 * through the PDF engine and handed to the export listener, which saves it (the share step then
 * offers the file).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExportPagesTest {
    @Before
    public void setUp() {
        CacheUtils.initPaths(RuntimeEnvironment.getApplication(), null);
        // DocumentManager.initialize makes the documents folder first.
        new File(CacheUtils.filesDirPath, "Belvirix/Documents").mkdirs();
        DocumentManager.resetStore();
        PdfLibrary.Companion.initialize(PdfFontLanguage.DEFAULT);
    }

    @Test
    public void chosenPagesBecomeANewPdf() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Week 1.pdf");
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage(new PDRectangle(300f, 200f)));
            doc.addPage(new PDPage(new PDRectangle(400f, 500f)));
            doc.addPage(new PDPage(new PDRectangle(300f, 200f)));
            doc.save(pdf);
        }
        String key = DocumentManager.addNewDocument(pdf.getAbsolutePath(), null, DocumentType.type_pdf, null, null, null, null, null);
        FileItem item = DocumentManager.findItemRecursive(key);
        List<AnnotationContext> pages = AnnotationContext.fromFolder(item.getDocumentObject().getDocumentFolder());
        List<String> chosen = new ArrayList<>();
        chosen.add(pages.get(1).getKey());
        chosen.add(pages.get(2).getKey());

        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export.pdf");
        PdfTask.ExportError[] error = {null};
        boolean[] saved = {false};
        DocumentManager.exportPages(key, chosen, false, new PdfTask.PdfTaskListener() {
            @Override
            public void onProcessor(PdfProcessor processor) {
            }

            @Override
            public void saveDocument(PdfDocument document) {
                try {
                    saved[0] = document.saveAsCopy(RuntimeEnvironment.getApplication(), out.getAbsolutePath(), PdfDocumentSaveFlags.NO_INCREMENTAL);
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onEvent(PdfTask.ExportError exportEvent) {
                error[0] = exportEvent;
            }
        });

        // The engine reports back on the main looper.
        long end = System.currentTimeMillis() + 20000;
        while (!saved[0] && error[0] == null && System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNull(error[0]);
        assertEquals(true, saved[0]);
        try (PDDocument exported = Loader.loadPDF(out)) {
            assertEquals(2, exported.getNumberOfPages());
            assertEquals(400f, exported.getPage(0).getMediaBox().getWidth(), 0.5f);
            assertEquals(300f, exported.getPage(1).getMediaBox().getWidth(), 0.5f);
        }
    }
}
