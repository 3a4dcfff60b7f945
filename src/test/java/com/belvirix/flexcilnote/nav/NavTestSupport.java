package com.belvirix.flexcilnote.nav;

import com.belvirix.flexcilnote.login.PlatformTestSupportKt;
import android.content.Context;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import app.analytics.CacheUtils;
import app.audio.model.AnnotationContext;
import app.document.DocumentManager;
import app.fileitem.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import types.DocumentType;

/**
 * Shared steps of the navigation tests (jobs 45-52): a PDF made with PDFBox, one line of text per
 * page, imported as a document of the app's store the way the document list imports it.
 * Pending: moves to src/test once PdfDocumentModel/DocumentManager and the editor build.
 */
final class NavTestSupport {
    private NavTestSupport() {
    }

    static File writePdf(File file, String... pageTexts) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (String text : pageTexts) {
                PDPage page = new PDPage(new PDRectangle(300f, 200f));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12f);
                    cs.newLineAtOffset(50f, 150f);
                    cs.showText(text);
                    cs.endText();
                }
            }
            doc.save(file);
        }
        return file;
    }

    private static File storeDir;

    /** A fresh document store under the app's files folder, with one imported PDF; its item key. */
    static String importPdf(Context context, File dir, String title, String... pageTexts) throws Exception {
        if (dir != storeDir) {
            // a new test: the store of the previous one (same JVM) is dropped
            DocumentManager.resetStore();
            PlatformTestSupportKt.clearShareRoots();
            storeDir = dir;
        }
        CacheUtils.initPaths(context, null);
        new File(CacheUtils.resolveFilesPath("Belvirix/Documents")).mkdirs();
        File pdf = writePdf(new File(dir, title + ".pdf"), pageTexts);
        return DocumentManager.addNewDocument(pdf.getPath(), "", DocumentType.type_pdf, title, null, null, null, null);
    }

    static String documentKey(String fileItemKey) {
        FileItem item = DocumentManager.findItemRecursive(fileItemKey);
        return item.getDocument();
    }

    /** The page keys in the order the document's "pages" file holds them. */
    static List<String> pageKeysOnDisk(String fileItemKey) {
        FileItem item = DocumentManager.findItemRecursive(fileItemKey);
        List<AnnotationContext> pages = AnnotationContext.fromFolder(item.getDocumentObject().getDocumentFolder());
        List<String> keys = new ArrayList<>();
        for (AnnotationContext page : pages) {
            keys.add(page.getKey());
        }
        return keys;
    }

    /** For each page on disk, the page of the attached PDF it shows (-1 for a blank page). */
    static List<Integer> sourcePagesOnDisk(String fileItemKey) {
        FileItem item = DocumentManager.findItemRecursive(fileItemKey);
        List<Integer> out = new ArrayList<>();
        for (AnnotationContext page : AnnotationContext.fromFolder(item.getDocumentObject().getDocumentFolder())) {
            out.add(page.getFileIndex() != null ? page.getFileIndex().getIndex() : -1);
        }
        return out;
    }
}
