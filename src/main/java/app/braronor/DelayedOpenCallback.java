/*
 * Edit-popup callback that reacts only to a reset: it posts a task to the files navigation layout,
 * delayed by that layout's file-item delay and built from the layout and the stored file key.
 * Cancel and confirm do nothing.
 */
package app.braronor;

import app.popup.EditCallback;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

public final class DelayedOpenCallback implements EditCallback {

    public final String fileKey;

    public final PDFFilesNavigationLayout layout;

    public DelayedOpenCallback(PDFFilesNavigationLayout layout, String fileKey) {
        this.fileKey = fileKey;
        this.layout = layout;
    }

    @Override // app.popup.EditCallback
    public final void onCancel() {
    }

    @Override // app.popup.EditCallback
    public final void onConfirm() {
    }

    @Override // app.popup.EditCallback
    public final void onReset() {
        // A null key means there is nothing to schedule, so the reset is ignored.
        if (this.fileKey == null) {
            return;
        }
        this.layout.postDelayed(new androidx.fragment.app.e_2(this.layout, 7, this.fileKey), this.layout.fileItemDelayMillis);
    }
}
