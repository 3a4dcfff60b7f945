/*
 * Runs a deferred update of the page navigator, chosen by the code given at construction.
 */
package pagenav;

import android.widget.Toast;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.PdfNavigationAdapter;

/**
 * Deferred work on the page navigator: code 0 redraws the toolbar and grid after a configuration
 * change; code 2 tells the user that pages copied from a copyright-restricted document can't be
 * pasted.
 */
public final class PageNavRefreshRunnable implements Runnable {
    public final PDFPagesNavigationLayout layout;
    public final int action;

    public PageNavRefreshRunnable(PDFPagesNavigationLayout layout, int action) {
        this.layout = layout;
        this.action = action;
    }

    @Override
    public final void run() {
        // Code 2 only shows the message and returns; every other code, including unknown ones,
        // redraws.
        if (action == 2) {
            Toast.makeText(layout.getContext(), R.string.caustion_msg_copyright_cannot_feature_edit_action, Toast.LENGTH_SHORT).show();
            return;
        }
        layout.updateToolbar();
        PdfNavigationAdapter adapter = layout.adapter;
        // Without an adapter yet, only the toolbar is redrawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
