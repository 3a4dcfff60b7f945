/*
 * Deferred task on an annotated PDF view, chosen by mode. Mode 0 tells the view listener of an
 * update, mode 1 redraws pages with pending cache entries, and any other mode invalidates the
 * view.
 */
package app.pdfview.tasks;

import android.util.ArrayMap;

import pdfview.PdfView;

import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import pdf.decode.PdfTaskHandler;

public final class PdfTaskRunnable implements Runnable {
    public final int mode;
    public final AnnotationPDFView pdfView;

    public PdfTaskRunnable(AnnotationPDFView pdfView, int mode) {
        this.mode = mode;
        this.pdfView = pdfView;
    }

    @Override
    public final void run() {
        if(this.mode != 0) {
            if(this.mode != 1) {
                int defaultIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
                this.pdfView.invalidate();
                return;
            }
            int defaultIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
            // The redraw waits until no touch, page drag or animation is active. Otherwise the run
            // does nothing and the cache is kept.
            if(!this.pdfView.isTouchActive && !this.pdfView.isPageDragging && !this.pdfView.getAnimationManager().isAnimating) {
                PdfTaskHandler taskHandler = this.pdfView.getPdfTaskHandler();
                if(taskHandler != null) {
                    ArrayMap cacheMap = taskHandler.getCacheMap();
                    // An empty cache leaves nothing to redraw.
                    if(!cacheMap.isEmpty()) {
                        PdfView view = taskHandler.getPdfView();
                        // The cache is cleared only after redrawPages, and only when the view
                        // isn't rendering and the handler isn't quitting.
                        if(!view.isRendering && !taskHandler.getQuitting()) {
                            view.redrawPages();
                            cacheMap.clear();
                        }
                    }
                }
            }
        }
        else {
            int defaultIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
            PdfView.PdfViewListener listener = this.pdfView.getPdfViewListener();
            if(listener != null) {
                listener.onViewUpdated();
            }
        }
    }
}
