/*
 * Drives one file's PDF task: the processor is forwarded to the export listener as a weak
 * reference, and errors go to the listener's onResult. saveDocument resolves each entry of
 * pagePaths to a page of the file's document model. It then passes the pages found, the full path
 * list and a SaveCompletionCallback to the activity's renderPdfPage, which fills the opened PDF.
 */
package com.belvirix.flexcilnote;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfProcessor;
import com.belvirix.flexcilnote.dmc.R;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import app.audio.model.AnnotationContext;
import app.fileitem.FileItem;
import app.pdf.PdfDocumentModel;

import tasks.PdfTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import pdf.annotation.LineGroup;

import app.settings.shared.ExportType;
import app.settings2.AppAnalytics;
import app.settings2.SettingsItem;

public final class PdfSaveCallback implements PdfTask.PdfTaskListener {

    public final FileItem fileItem;
    public final String outDir;
    public final LineGroup exportOptions;
    public final List<String> pagePaths;
    public final MainActivity activity;
    public final MainActivity.PdfProcessListener exportCallback;

    @Override
    public void onProcessor(final PdfProcessor processor) {
        // Held weakly, so the listener's reference does not keep the processor alive.
        final WeakReference ref = new WeakReference<>(processor);
        this.exportCallback.onProcessorReady(ref);
    }

    @Override
    public void saveDocument(final PdfDocument pdf) {
        this.activity.showProgress(R.string.progressing_msg_save_annotation, null);

        final PdfDocumentModel pdfModel = new PdfDocumentModel(this.fileItem);
        final DocumentModel dm = pdfModel.document;
        // Without a loaded document model this returns before rendering, so no
        // SaveCompletionCallback is made for this save.
        if (dm == null) { return; }

        final String path = dm.getObjectsPath();
        final String key = pdfModel.getDocumentKey();

        final ArrayList<AnnotationContext> list = new ArrayList<>();
        // Paths without a page are skipped, so list may be shorter than pagePaths; an empty list
        // makes the end index -1.
        for (String s : this.pagePaths) {
            final AnnotationContext ann = pdfModel.getPage(s);
            if (ann == null) { continue; }
            list.add(ann);
        }

        final SettingsItem companion = AppAnalytics.documentSettings;
        final int mode = AppAnalytics.pdfSettings.getExportType();
        final ExportType exportType = ExportType.EXPORT_ORIGNAL;
        // safe is true only when the PDF settings' export type is 2.
        final boolean safe = (mode == 2);

        this.activity.renderPdfPage(key, path, pdf, list, this.pagePaths, 0, list.size() - 1, safe, this.exportOptions, new SaveCompletionCallback(this.exportCallback, pdf, this.outDir, this.fileItem, this.activity));
    }

    @Override
    public void onEvent(final PdfTask.ExportError exportError) {
        this.exportCallback.onResult(exportError);
    }

    public PdfSaveCallback(final FileItem fileItem, final MainActivity.PdfProcessListener exportCallback, final MainActivity mainActivity, final LineGroup exportOptions, final String outDir, final List<String> pagePaths) {
        this.exportCallback = exportCallback;
        this.activity = mainActivity;
        this.fileItem = fileItem;
        this.pagePaths = pagePaths;
        this.exportOptions = exportOptions;
        this.outDir = outDir;
    }
}
