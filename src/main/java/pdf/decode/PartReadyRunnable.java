/*
 * Delivers a rendered PageTile to the owner's PdfView. Both kinds first move the view from LOADED
 * to SHOWN and pass the page counts to the listener, so the first tile that arrives marks the
 * document as shown. Kind 0 offers every tile to the part queue under its lock. Any other kind
 * enqueues only full-page tiles and drops the rest.
 */
package pdf.decode;

import app.pdf.render2.PageTile;
import app.pdf.view.PartQueue;
import pdfview.PdfView;

import kotlin.jvm.internal.Intrinsics;

public final class PartReadyRunnable implements Runnable {
    public final int kind;
    public final PdfTaskHandler $owner;
    public final PageTile part;

    public PartReadyRunnable(PdfTaskHandler pdfTaskHandler, PageTile pageTile, int i) {
        this.kind = i;
        this.$owner = pdfTaskHandler;
        this.part = pageTile;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                PdfTaskHandler pdfTaskHandler = this.$owner;
                PageTile pageTile = this.part;
                Intrinsics.checkNotNullParameter(pdfTaskHandler, "this$0");
                PdfView pdfView = pdfTaskHandler.getPdfView();
                pdfView.getClass();
                Intrinsics.checkNotNullParameter(pageTile, "part");
                // The state check makes onPagesShown fire once for each entry into LOADED; later
                // tiles find SHOWN and skip it.
                if (pdfView.state == PdfView.ViewState.LOADED) {
                    pdfView.state = PdfView.ViewState.SHOWN;
                    PdfView.PdfViewListener pdfViewListener = pdfView.listener;
                    if (pdfViewListener != null) {
                        pdfViewListener.onPagesShown(pdfView.getPageCounts());
                    }
                }
                PartQueue partQueue = pdfView.partQueue;
                partQueue.getClass();
                // Holding partQueue.lock across prepare and offer keeps the two steps together for
                // any other code that takes the same lock.
                synchronized (partQueue.lock) {
                    partQueue.prepare();
                    partQueue.queue.offer(pageTile);
                }
                // Redraw is requested for every tile on this path, whether or not it is a full
                // page.
                pdfView.invalidate();
                break;
            default:
                PdfTaskHandler pdfTaskHandler2 = this.$owner;
                Intrinsics.checkNotNullParameter(pdfTaskHandler2, "this$0");
                PdfView pdfView2 = pdfTaskHandler2.getPdfView();
                pdfView2.getClass();
                PageTile pageTile2 = this.part;
                Intrinsics.checkNotNullParameter(pageTile2, "part");
                if (pdfView2.state == PdfView.ViewState.LOADED) {
                    pdfView2.state = PdfView.ViewState.SHOWN;
                    PdfView.PdfViewListener pdfViewListener2 = pdfView2.listener;
                    if (pdfViewListener2 != null) {
                        pdfViewListener2.onPagesShown(pdfView2.getPageCounts());
                    }
                }
                // Tiles that are not full pages are not queued and trigger no redraw.
                if (pageTile2.isFullPage) {
                    pdfView2.partQueue.enqueue(pageTile2);
                    pdfView2.invalidate();
                }
                break;
        }
    }
}
