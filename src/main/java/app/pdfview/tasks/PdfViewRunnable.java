/*
 * Deferred action on an annotated PDF view, chosen by mode. Mode 0 runs the view's static offset
 * fix for sizing, 1 clears the long-press flag, and any other value invalidates the view.
 */
package app.pdfview.tasks;

import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

public final class PdfViewRunnable implements Runnable {
    public final int mode;
    public final AnnotationPDFView pdfView;

    public PdfViewRunnable(AnnotationPDFView pdfView, int mode) {
        this.mode = mode;
        this.pdfView = pdfView;
    }

    @Override
    public final void run() {
        switch(this.mode) {
            case 0: {
                AnnotationPDFView.runFixOffsetOnSizing(this.pdfView);
                return;
            }
            case 1: {
                int defaultIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
                this.pdfView.isLongPressed = false;
                return;
            }
            // Default catches every mode above 1 and any negative mode.
            default: {
                int defaultIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
                this.pdfView.invalidate();
            }
        }
    }
}
