/*
 * setupLayout takes the view the handle belongs to and destroyLayout releases it; the remaining
 * calls set scroll position, page range and visibility.
 */
package scroll;

import pdfview.PdfView;

/**
 * A handle over a page view that shows the pages in view and can be dragged to scroll.
 */
public interface ScrollHandle {
    void setupLayout(PdfView pdfView);

    void destroyLayout();

    void setScroll(float position);

    void setPageNum(int first, int last);

    void updateLayout();

    void show();

    void hide();

    void hideDelayed();

    boolean shown();
}
