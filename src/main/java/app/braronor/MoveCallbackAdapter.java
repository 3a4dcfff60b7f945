/*
 * Edit callback whose reset moves the given pages into the document with the stored key; cancel
 * and confirm do nothing.
 */
package app.braronor;

import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import app.popup.EditCallback;
import kotlin.jvm.internal.Ref.IntRef;

public final class MoveCallbackAdapter implements EditCallback {
    public final PDFPagesNavigationLayout layout;
    public final PageMovingInfo movingInfo;
    public final String key;
    public final IntRef ref;

    public MoveCallbackAdapter(PDFPagesNavigationLayout layout, PageMovingInfo movingInfo, String key, IntRef ref) {
        this.layout = layout;
        this.movingInfo = movingInfo;
        this.key = key;
        this.ref = ref;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onReset() {
        PDFPagesNavigationLayout navLayout = this.layout;
        // The insert index is read from the shared IntRef only at this point, so any change made
        // to it after construction is what movePagesToDocument receives.
        int value = this.ref.element;
        int zeroIndex = PDFPagesNavigationLayout.ZERO_INDEX;
        navLayout.movePagesToDocument(this.movingInfo, this.key, value);
    }
}
