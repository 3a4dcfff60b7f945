/*
 * Reorders pages within one document and then refreshes the navigator. It reads the document model
 * by key, pulls the selected pages out back to front, inserts them as one block at the adjusted
 * index, saves and invalidates the document, and always reloads the grid and hides the progress.
 */
package pagenav;

import app.audio.model.AnnotationContext;
import app.braronor.PageMovingInfo;
import app.document.DocumentManager;
import app.pdf.PdfDocumentModel;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by PDFPagesNavigationLayout.movePagesToDocument for a move inside one document: the
 * selected pages, in document order, go before the page that was at insertIndex (past the end
 * appends), the page list is saved, the document reported as changed and the grid reloaded.
 */
public final class PageReorderRunnable implements Runnable {
    public final int insertIndex;
    public final PageMovingInfo movingInfo;
    public final PDFPagesNavigationLayout layout;
    public final String documentKey;

    public PageReorderRunnable(int insertIndex, PageMovingInfo movingInfo, PDFPagesNavigationLayout layout, String documentKey) {
        this.insertIndex = insertIndex;
        this.movingInfo = movingInfo;
        this.layout = layout;
        this.documentKey = documentKey;
    }

    @Override
    public final void run() {
        PdfDocumentModel documentData = DocumentManager.findDocumentModel(documentKey);
        List<AnnotationContext> pages = documentData != null ? documentData.pages : null;
        DocumentModel document = documentData != null ? documentData.document : null;
        if (pages != null && document != null) {
            ArrayList<AnnotationContext> moving = new ArrayList<>();
            // The requested index is clamped to 0..size: with 10 pages, -3 becomes 0 and 99
            // becomes 10.
            int index = Math.min(Math.max(insertIndex, 0), pages.size());
            // pages taken out before the drop position move it down by one each
            for (int i = pages.size() - 1; i >= 0; i--) {
                // Walking backwards keeps unvisited indices valid after each removal, and
                // inserting at the front of moving restores document order: for [A,B,C,D,E] with A
                // and C selected and index 4, C leaves (index 3), then A (index 2), and the block
                // goes back as [B,D,A,C,E], still before E.
                AnnotationContext page = pages.get(i);
                if (movingInfo.selectedPageKeys.contains(page.getKey())) {
                    moving.add(0, page);
                    pages.remove(i);
                    if (i < index) {
                        index--;
                    }
                }
            }
            if (!moving.isEmpty()) {
                // The pages list belongs to the model returned by findDocumentModel, so it changes
                // in memory before it is saved.
                pages.addAll(index, moving);
                AnnotationContext.save(document.getDocumentFolder(), pages);
                // Invalidation comes after the save, once the file already holds the new order.
                DocumentManager.invalidateDocument(documentKey);
                PDFPagesNavigationLayout.PageActionListener listener = layout.listener;
                if (listener != null) {
                    ArrayList<String> changed = new ArrayList<>();
                    changed.add(documentKey);
                    listener.onPagesMoved(changed);
                }
            }
        }
        // These run on every path, including a missing document or no matching page, so the
        // progress is always hidden.
        layout.reloadFile();
        layout.hideProgress();
    }
}
