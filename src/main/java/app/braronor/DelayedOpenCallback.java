package app.braronor;

import app.popup.EditCallback;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

/**
 * Only reset does anything: it posts a delayed action for fileKey after fileItemDelayMillis.
 */
public final class DelayedOpenCallback implements EditCallback {

    public final String fileKey;

    public final PDFFilesNavigationLayout layout;

    public DelayedOpenCallback(PDFFilesNavigationLayout pDFFilesNavigationLayout, String str) {
        this.fileKey = str;
        this.layout = pDFFilesNavigationLayout;
    }

    @Override // app.popup.EditCallback
    public final void onCancel() {
    }

    @Override // app.popup.EditCallback
    public final void onConfirm() {
    }

    @Override // app.popup.EditCallback
    public final void onReset() {
        String str = this.fileKey;
        // A null key posts nothing.
        if (str == null) {
            return;
        }
        PDFFilesNavigationLayout pDFFilesNavigationLayout = this.layout;
        pDFFilesNavigationLayout.postDelayed(new androidx.fragment.app.e_2(pDFFilesNavigationLayout, 7, str), pDFFilesNavigationLayout.fileItemDelayMillis);
    }
}
