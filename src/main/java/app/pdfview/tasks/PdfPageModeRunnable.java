/*
 * Deferred page update on an annotated PDF view, chosen by mode. Mode 0 asks the view to update
 * its displayed pages. Any other mode recomputes the displayed page indexes and takes the first
 * and last. It then notifies the bookmark store's selection listener of that range and reloads
 * each keyed page in it.
 */
package app.pdfview.tasks;

import android.content.Context;

import app.pdf.PdfDocumentModel;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.PageCallback;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import kotlin.collections.ArraysKt;

public final class PdfPageModeRunnable implements Runnable {
    public final int mode;
    public final AnnotationPDFView pdfView;

    public PdfPageModeRunnable(AnnotationPDFView pdfView, int mode) {
        this.mode = mode;
        this.pdfView = pdfView;
    }

    @Override
    public final void run() {
        if(this.mode != 0) {
            int defaultIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
            this.pdfView.updateDisplayPageIndexes();
            int[] displayPageIndexes = this.pdfView.getDisplayPageIndexes();
            // An empty index array makes both ends the current page, so the range shrinks to that
            // one page.
            Integer first = ArraysKt.firstOrNull(displayPageIndexes);
            int firstPage;
            if(first != null) {
                firstPage = first;
            }
            else {
                firstPage = this.pdfView.getCurrentPage();
            }
            Integer last = ArraysKt.lastOrNull(displayPageIndexes);
            int lastPage;
            if(last != null) {
                lastPage = last;
            }
            else {
                lastPage = this.pdfView.getCurrentPage();
            }
            Context context = this.pdfView.getContext();
            // Only a MiveViaActivity context has a bookmark store; any other context skips
            // notification and reloads.
            MiveViaActivity activity = context instanceof MiveViaActivity ? ((MiveViaActivity)context) : null;
            AnnotationPageIndex pageIndex = activity == null ? null : activity.bookmarkStore;
            if(pageIndex != null) {
                PageCallback pageCallback = pageIndex.selectionListener;
                if(pageCallback != null) {
                    pageCallback.onLayoutChanged(firstPage, lastPage, true, true, false);
                }
            }
            // If first is above last, no pages are reloaded. Otherwise the loop is inclusive, e.g.
            // a range of 4..6 reloads 4, 5 and 6.
            if(firstPage <= lastPage) {
                while(true) {
                    // The document model and context are read again on each pass, so a null model
                    // skips only that page, not the loop.
                    PdfDocumentModel documentModel = this.pdfView.getPdfDocumentItem();
                    if(documentModel != null) {
                        String pageKey = documentModel.getPageKey(firstPage);
                        // Pages with no key are skipped without ending the loop.
                        if(pageKey != null) {
                            Context pageContext = this.pdfView.getContext();
                            MiveViaActivity pageActivity = pageContext instanceof MiveViaActivity ? ((MiveViaActivity)pageContext) : null;
                            AnnotationPageIndex activityPageIndex;
                            if(pageActivity == null) {
                                activityPageIndex = null;
                            }
                            else {
                                activityPageIndex = pageActivity.bookmarkStore;
                            }
                            if(activityPageIndex != null) {
                                activityPageIndex.reloadPage(pageKey);
                            }
                        }
                    }
                    // Checking equality before incrementing makes the last page inclusive and ends
                    // the loop.
                    if(firstPage == lastPage) {
                        return;
                    }
                    ++firstPage;
                }
            }
        }
        else {
            int defaultIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
            this.pdfView.updateDisplayedPages("updatePageViewMode");
        }
    }
}
