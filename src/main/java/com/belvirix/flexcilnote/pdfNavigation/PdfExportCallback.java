/*
 * Listener for a PDF task in the page-move flow. When the task produces a document, it shows the
 * progress message and posts a PageMoveTask with that document and the move parameters captured at
 * construction. On an export error it hides progress and shows a short failure toast. The
 * processor hook does nothing.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import app.fileitem.FileItem;
import app.braronor.PageMoveTask;
import app.braronor.PageMovingInfo;
import app.pdf.PdfDocumentModel;
import tasks.PdfTask;

import android.widget.Toast;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfProcessor;
import com.belvirix.flexcilnote.dmc.R;

public final class PdfExportCallback implements PdfTask.PdfTaskListener {
   public final PDFPagesNavigationLayout layout;
   public final String message;
   public final String targetKey;
   public final PageMovingInfo movingInfo;
   public final PdfDocumentModel documentData;
   public final int insertIndex;
   public final String documentKey;
   public final FileItem fileItem;

   public PdfExportCallback(PDFPagesNavigationLayout layout, String message, String targetKey, PageMovingInfo movingInfo, PdfDocumentModel documentData, int insertIndex, String documentKey, FileItem fileItem) {
      this.layout = layout;
      this.message = message;
      this.targetKey = targetKey;
      this.movingInfo = movingInfo;
      this.documentData = documentData;
      this.insertIndex = insertIndex;
      this.documentKey = documentKey;
      this.fileItem = fileItem;
   }

   @Override
   public final void onProcessor(PdfProcessor processor) {
   }

   @Override
   public final void saveDocument(PdfDocument document) {
      // The message is shown again here because the PageMoveTask runs later, from the layout's
      // message queue, after this method returns.
      layout.showProgress(message);
      PDFPagesNavigationLayout layout = this.layout;
      layout.post(new PageMoveTask(targetKey, document, layout, movingInfo, documentData, insertIndex, documentKey, fileItem));
   }

   @Override
   public final void onEvent(PdfTask.ExportError error) {
      PDFPagesNavigationLayout layout = this.layout;
      // On an error no PageMoveTask is posted, so progress is cleared here; otherwise the message
      // would stay visible.
      layout.hideProgress();
      Toast.makeText(layout.getContext(), R.string.error_fail_make_pdf, Toast.LENGTH_SHORT).show();
   }
}
