/*
 * One step of a page-by-page PDF import loop. The task captures every argument of
 * MainActivity.renderPdfPage and, when run, calls it again with pageIndex advanced by one. It
 * never checks pageIndex against selectedPages, so it adds no stopping condition of its own. All
 * fields are final and set once, so running the same task object twice renders the same next page
 * both times.
 */
package app.backup;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.flexcilnote.MainActivity;

import java.util.List;

import app.popup.SelectionCallback;
import pdf.annotation.LineGroup;

public final class ImportPagesTask implements Runnable {
    public final MainActivity activity;
    public final String documentKey;
    public final String objectDir;
    public final PdfDocument document;
    public final List selectedPages;
    public final List selectedPageKeys;
    /**
     * Index of the page just handled. run passes pageIndex + 1, so a task built with 0 renders
     * index 1.
     */
    public final int pageIndex;
    public final int sortOrder;
    public final boolean showProgress;
    public final LineGroup observer;
    public final SelectionCallback listener;

    public ImportPagesTask(MainActivity activity,
                           String documentKey,
                           String objectDir,
                           PdfDocument document,
                           List selectedPages,
                           List selectedPageKeys,
                           int pageIndex,
                           int sortOrder,
                           boolean showProgress,
                           LineGroup observer,
                           SelectionCallback listener) {
        this.activity = activity;
        this.documentKey = documentKey;
        this.objectDir = objectDir;
       this.document = document;
        this.selectedPages = selectedPages;
        this.selectedPageKeys = selectedPageKeys;
        this.pageIndex = pageIndex;
        this.sortOrder = sortOrder;
        this.showProgress = showProgress;
        this.observer = observer;
        this.listener = listener;
    }

    @Override
    public final void run() {
        int sortOrder = this.sortOrder;
        boolean showProgress = this.showProgress;
        LineGroup observer = this.observer;
        SelectionCallback listener = this.listener;
        String documentKey = this.documentKey;
        String objectDir = this.objectDir;
        PdfDocument document = this.document;
        List selectedPages = this.selectedPages;
        List selectedPageKeys = this.selectedPageKeys;
        int pageIndex = this.pageIndex;
        MainActivity activity = this.activity;
        // continue with the next page
        activity.renderPdfPage(documentKey, objectDir, document, selectedPages, selectedPageKeys, pageIndex + 1, sortOrder, showProgress, observer, listener);
    }
}
