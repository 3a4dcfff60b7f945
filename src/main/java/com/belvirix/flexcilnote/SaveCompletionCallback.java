/*
 * Closes out one PDF export after the pages are rendered. onHide writes the document as a copy to
 * a file named after the file item in outDir, then reports the path through onProgressUpdate when
 * saving succeeds, or onFinish when it fails or throws. onShow instead reports through onStart and
 * closes the document, and isReady exposes the listener's cancel flag. Either path closes the
 * document.
 */
package com.belvirix.flexcilnote;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfDocumentSaveFlags;

import app.fileitem.FileItem;

import app.popup.SelectionCallback;

import app.files.FileUtilsKt;

import pdf.annotation.AnnotationFlattener;

import java.util.Arrays;

public final class SaveCompletionCallback implements SelectionCallback {
    public final PdfDocument document;
    public final String outDir;
    public final FileItem fileItem;
    public final MainActivity activity;
    public final MainActivity.PdfProcessListener exportCallback;

    @Override
    public void onShow() {
        this.exportCallback.onStart();
        try {
            this.document.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isReady() {
        // True exactly when the listener reports the export as cancelled.
        return this.exportCallback.isCancelled();
    }

    @Override
    public void onHide() {
        final MainActivity.PdfProcessListener ec = this.exportCallback;
        final PdfDocument document = this.document;
        // The font cache is released before the file is written.
        AnnotationFlattener.releaseFontCache();

        // A file item named Notes gives Notes.pdf, which uniqueFileName then checks against outDir
        // before the path is joined.
        final String fileName = String.format("%s.pdf", Arrays.copyOf(new Object[] { this.fileItem.getName() }, 1));

        final String out = this.outDir;

        final String finalFileName = FileUtilsKt.uniqueFileName(out, fileName);
        final String outputFile = FileUtilsKt.joinPath(out, finalFileName);

        try {
            boolean success;
            final MainActivity activity = this.activity;
            success = document.saveAsCopy(activity, outputFile, PdfDocumentSaveFlags.NO_INCREMENTAL);
            // The document is closed after saving whether or not it succeeded, before the listener
            // is told.
            document.close();

            if (success) {
                ec.onProgressUpdate(outputFile, finalFileName);
            } else {
                ec.onFinish();
            }

        } catch (final Exception e) {
            e.printStackTrace();
            document.close();
            ec.onFinish();
        }
    }

    public SaveCompletionCallback(final MainActivity.PdfProcessListener exportCallback, final PdfDocument pdfDocument, final String outDir, final FileItem fileItem, final MainActivity mainActivity) {
        this.exportCallback = exportCallback;
        this.document = pdfDocument;
        this.outDir = outDir;
        this.fileItem = fileItem;
        this.activity = mainActivity;
    }
}
