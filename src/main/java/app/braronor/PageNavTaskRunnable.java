/*
 * A Runnable that calls onEditCancelled on the layout's listener, when one is set, and then hides
 * the progress message.
 */
package app.braronor;

import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;

/**
 * Posted by the copy button after the "copying" message is up: the listener puts the selected
 * pages on the page clipboard (onEditCancelled), then the message goes away.
 */
public final class PageNavTaskRunnable implements Runnable {
    public final PDFPagesNavigationLayout layout;
    public final int action;

    public PageNavTaskRunnable(PDFPagesNavigationLayout layout, int action) {
        this.layout = layout;
        this.action = action;
    }

    @Override
    public final void run() {
        PDFPagesNavigationLayout.PageActionListener listener = layout.listener;
        if (listener != null) {
            listener.onEditCancelled();
        }
        // hideProgress also runs when no listener is set, so the message goes away in both cases.
        layout.hideProgress();
    }
}
