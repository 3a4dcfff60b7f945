/*
 * Deferred task posted to the page navigation layout, with an integer code choosing what it does
 * when the queue runs it. Code 0 refreshes the title padding, and code 1 refreshes the toolbar.
 * Any other code asks the layout's PageActionListener for a dialog and passes a
 * HideProgressCallback bound to the layout. PageNavClickListener posts it with code 2 after
 * showing its duplicating progress message.
 */
package app.braronor;

import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.HideProgressCallback;

public final class PageNavRunnable implements Runnable {
    public final int action;
    public final PDFPagesNavigationLayout layout;

    public PageNavRunnable(PDFPagesNavigationLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override
    public final void run() {
        int action = this.action;
        PDFPagesNavigationLayout layout = this.layout;
        switch (action) {
            case 0: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                layout.updateTitlePadding();
                return;
            }
            case 1: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                layout.updateToolbar();
                return;
            }
            default: {
                int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
                // The listener is read when the task runs, not when it is posted; if it is null
                // then, no dialog is requested.
                PDFPagesNavigationLayout.PageActionListener pageActionListener = layout.listener;
                if (pageActionListener != null) {
                    pageActionListener.onDialogRequested(new HideProgressCallback(layout));
                    return;
                }
                return;
            }
        }
    }
}
