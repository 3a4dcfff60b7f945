/*
 * The runnable runs on the thread it is posted to and drives the navigator layout after the model
 * change. A non-null insert result is the only success signal. On success the listener gets a
 * one-element list holding the document key before the grid reloads. The progress message is
 * hidden on every path, including a null key or a failed insert.
 */
package ui;

import app.document.DocumentManager;

import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;

import java.util.ArrayList;

/**
 * Posted by the page navigator after the "adding" message is up: inserts a new page at pageIndex
 * of the document (DocumentManager.insertPage saves the page list), reports the document as
 * changed, reloads the grid and hides the message.
 */
public final class PageOpenRunnable implements Runnable {
    public final int pageIndex;
    public final int action;
    public final String documentKey;
    public final PDFPagesNavigationLayout layout;

    public PageOpenRunnable(int pageIndex, int action, String documentKey, PDFPagesNavigationLayout layout) {
        this.pageIndex = pageIndex;
        this.action = action;
        this.documentKey = documentKey;
        this.layout = layout;
    }

    @Override
    public final void run() {
        // A null documentKey skips the insert entirely, and a null result from insertPage counts
        // as failure, so neither the listener nor the reload runs.
        if (documentKey != null && DocumentManager.insertPage(pageIndex, documentKey) != null) {
            PDFPagesNavigationLayout.PageActionListener listener = layout.listener;
            if (listener != null) {
                // A new list is built on each run, so the listener receives its own list.
                ArrayList<String> changed = new ArrayList<>();
                changed.add(documentKey);
                listener.onPagesMoved(changed);
            }
            layout.reloadFile();
        }
        // This sits outside the if so the message never stays up after a failure.
        layout.hideProgress();
    }
}
