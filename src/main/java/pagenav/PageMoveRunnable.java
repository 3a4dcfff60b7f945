/*
 * Starts the export half of a move of pages between documents and hands everything the second half
 * needs to PdfExportCallback. The final fields hold that state from construction: source file,
 * selected pages, target key and document, insertion position and the layout to report to.
 */
package pagenav;

import app.braronor.PageMovingInfo;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.pdf.PdfDocumentModel;

import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.PdfExportCallback;

/**
 * Posted by PDFPagesNavigationLayout.movePages after the "moving" message is up: the selected
 * pages of the source file are built into one PDF, and PdfExportCallback then runs PageMoveTask,
 * which puts them into the target document at insertIndex and deletes them from the source.
 */
public final class PageMoveRunnable implements Runnable {
    public final String fileItemKey;
    public final PageMovingInfo movingInfo;
    public final PDFPagesNavigationLayout layout;
    public final String message;
    public final String targetKey;
    public final PdfDocumentModel documentData;
    /**
     * Counts pages of the target document, not the source.
     */
    public final int insertIndex;
    public final String documentKey;
    public final FileItem fileItem;

    public PageMoveRunnable(String fileItemKey, PageMovingInfo movingInfo, PDFPagesNavigationLayout layout, String message, String targetKey, PdfDocumentModel documentData, int insertIndex, String documentKey, FileItem fileItem) {
        this.fileItemKey = fileItemKey;
        this.movingInfo = movingInfo;
        this.layout = layout;
        this.message = message;
        this.targetKey = targetKey;
        this.documentData = documentData;
        this.insertIndex = insertIndex;
        this.documentKey = documentKey;
        this.fileItem = fileItem;
    }

    @Override
    public final void run() {
        // run only starts the export of the selected source pages; inserting into the target and
        // deleting from the source happen later in the callback, not here.
        DocumentManager.exportPages(fileItemKey, movingInfo.selectedPageKeys, false,
                new PdfExportCallback(layout, message, targetKey, movingInfo, documentData, insertIndex, documentKey, fileItem));
    }
}
