/*
 * Pushes the PDF view's bitmap for one page into a page renderer's thumbnail at a given size. With
 * a null renderer, the run does nothing.
 */
package app.pdfview.tasks;

import app.cache.page.PageRenderer;

import android.util.SizeF;

import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

public final class PdfThumbnailRunnable implements Runnable {
    public final int pageIndex;
    public final PageRenderer renderer;
    public final AnnotationPDFView pdfView;
    public final SizeF thumbnailSize;

    public PdfThumbnailRunnable(PageRenderer renderer, AnnotationPDFView pdfView, int pageIndex, SizeF thumbnailSize) {
        this.pageIndex = pageIndex;
        this.renderer = renderer;
        this.pdfView = pdfView;
        this.thumbnailSize = thumbnailSize;
    }

    @Override
    public final void run() {
        int defaultIndex = AnnotationPDFView.DEFAULT_PAGE_INDEX;
        int index = this.pageIndex;
        PageRenderer renderer = this.renderer;
        if(renderer != null) {
            // The page bitmap is fetched when the task runs, not when it is created.
            renderer.updateThumbnail(this.pdfView.getPageBitmap(index), this.thumbnailSize);
        }
    }
}
