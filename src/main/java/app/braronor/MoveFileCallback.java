/*
 * Edit callback wrapper that, on reset, records the target key and every key in the list as
 * changed documents on the container, reloads the pages navigation, and then passes the reset on
 * to the wrapped callback; cancel and confirm are only forwarded.
 */
package app.braronor;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.pdfNavigation.HideProgressCallback;
import app.popup.EditCallback;

import java.util.ArrayList;
import java.util.List;

public final class MoveFileCallback implements EditCallback {
    public final EditCallback callback;
    public final PDFFilesNavigationContainerMain container;
    public final String key;
    public final List<String> keys;

    public MoveFileCallback(HideProgressCallback callback, PDFFilesNavigationContainerMain container, String key, ArrayList keys) {
        this.callback = callback;
        this.container = container;
        this.key = key;
        this.keys = keys;
    }

    @Override
    public void onCancel() {
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void onConfirm() {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }

    @Override
    public void onReset() {
        // Keys are added only if absent, so changedDocumentKeys keeps each key once: with key A,
        // keys [B, A] and an empty list, it ends as [A, B].
        ArrayList<String> changedDocumentKeys = this.container.changedDocumentKeys;
        String targetKey = key;
        if (!changedDocumentKeys.contains(targetKey)) {
            container.changedDocumentKeys.add(targetKey);
        }

        for (String docKey : keys) {
            if (!container.changedDocumentKeys.contains(docKey)) {
                container.changedDocumentKeys.add(docKey);
            }
        }

        // The reload runs after the keys are recorded and before the wrapped callback hears of the
        // reset.
        PDFPagesNavigationLayout pagesNavigationLayout = container.pagesNavigationLayout;
        if (pagesNavigationLayout != null) {
            pagesNavigationLayout.reloadFile();
        }
        if (callback != null) {
            callback.onReset();
        }
    }
}
