/*
 * Runnable that updates a navigation container's UI by an action code: 0 hides and resets its
 * processing progress layout, and any other value shows a string resource as a short toast.
 */
package app.braronor;

import android.view.View;
import android.widget.Toast;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.ui.DefaultProcessingProgressLayout;

public final class ContainerNotifyTask implements Runnable {
    public final int action;
    public final PDFFilesNavigationContainerMain container;

    public ContainerNotifyTask(PDFFilesNavigationContainerMain container, int action) {
        this.action = action;
        this.container = container;
    }

    @Override
    public void run() {
        // Both steps for action 0 read the field again and skip on null, so a container without a
        // progress layout is left untouched.
        switch (action) {
            case 0: {
                View progressView = container.processingProgressLayout;
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }
                DefaultProcessingProgressLayout defaultProcessingProgressLayout = container.processingProgressLayout;
                if (defaultProcessingProgressLayout != null) {
                    defaultProcessingProgressLayout.reset();
                }
                break;
            }
            default:
                // Every nonzero action, negative values included, ends up here.
                Toast.makeText(container.getContext(), R.string.copyright_export_msg_included_copyrightobj, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
