package com.belvirix.flexcilnote.editor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.belvirix.flexcilnote.activities.MiveViaActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.robolectric.Robolectric;

import app.analytics.CacheUtils;
import app.document.DocumentManager;
import com.belvirix.androidpdfium.PdfFontLanguage;
import com.belvirix.androidpdfium.PdfLibrary;

import java.io.File;

import pdfview.PdfView;
import types.DocumentType;

/**
 * Shared steps of the editor tests (jobs 31, 39, 42-44): a PDF of blank pages made with PDFBox,
 * imported into the app's document store the way the document list imports it, then opened in
 * MiveViaActivity with the "openfilekey" extra, as MainActivity opens a note.
 * Pending: moves to src/test once MiveViaActivity and the page view build.
 */
final class EditorTestSupport {
    private EditorTestSupport() {
    }

    /** A PDF of the given number of pages imported as a note; its file item key. */
    static String importPdf(Context context, File dir, String title, int pages) throws Exception {
        File pdf = new File(dir, title + ".pdf");
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                doc.addPage(new PDPage(new PDRectangle(300f, 400f)));
            }
            doc.save(pdf);
        }
        CacheUtils.initPaths(context, null);
        new File(CacheUtils.resolveFilesPath("Belvirix/Documents")).mkdirs();
        if (!PdfView.isPdfLibraryInitialized) {
            PdfLibrary.Companion.initialize(PdfFontLanguage.DEFAULT);
        }
        DocumentManager.initialize(context);
        return DocumentManager.addNewDocument(pdf.getPath(), "", DocumentType.type_pdf, title, null, null, null, null);
    }

    /** The document key of a note's file item (the key the open-documents list holds). */
    static String documentKey(String fileItemKey) {
        return DocumentManager.findItemRecursive(fileItemKey).getDocument();
    }

    /** The editor started on the note, laid out, with its render threads idle. */
    static MiveViaActivity open(Context context, String fileItemKey) {
        Intent intent = new Intent(context, MiveViaActivity.class).putExtra("openfilekey", fileItemKey);
        MiveViaActivity activity = Robolectric.buildActivity(MiveViaActivity.class, intent).setup().get();
        idle(activity);
        return activity;
    }

    /** Runs what the main thread and the page view's render threads have queued. */
    static void idle(MiveViaActivity activity) {
        for (int round = 0; round < 3; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            PdfView view = activity.getWritingFragment() != null ? activity.getWritingFragment().pdfView : null;
            if (view != null) {
                for (HandlerThread thread : new HandlerThread[]{view.renderingHandlerThread, view.annotationRenderHandlerThread}) {
                    if (thread != null) {
                        shadowOf(thread.getLooper()).idle();
                    }
                }
            }
        }
    }
}
