package app.braronor;

import actions.ActionCallback;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;

/**
 * Forwards start and end events to the selection callback; a null delegate turns both into no-ops.
 */
public final class ForwardingCallback implements ActionCallback {
    public final ActionCallback delegate;
    public ForwardingCallback(PDFPagesNavigationLayout.SelectionActions.SelectionActionCallback callback) {
        this.delegate = callback;
    }
    @Override
    public void onStart() {
        if(delegate != null) delegate.onStart();
    }
    @Override
    public void onEnd() {
        if(delegate != null) delegate.onEnd();
    }
}
