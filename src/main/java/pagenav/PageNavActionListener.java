/*
 * Routes one toolbar click to the layout's current page action listener, chosen by the code given
 * at construction.
 */
package pagenav;

import android.view.View;

import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;

/**
 * Page navigator toolbar buttons that hand straight on to the page action listener: code 0 the
 * share button (hidden by updateToolbar), code 1 the slide toggle that widens or narrows the file
 * list next to the pages.
 */
public final class PageNavActionListener implements View.OnClickListener {
    public final PDFPagesNavigationLayout layout;
    public final int action;

    public PageNavActionListener(PDFPagesNavigationLayout layout, int action) {
        this.layout = layout;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        PDFPagesNavigationLayout.PageActionListener listener = layout.listener;
        // The listener is read at click time, so one set after the button was wired still gets
        // clicks; without one the click is ignored.
        if (listener == null) {
            return;
        }
        // Any code other than 0 goes to onEditModeExited, so code 1 and any unknown code behave
        // alike.
        if (action == 0) {
            listener.onDoAction();
        } else {
            listener.onEditModeExited();
        }
    }
}
