package app.braronor;

import com.belvirix.flexcilnote.pdfNavigation.SelectionActionCallback;

/**
 * Forwards the add-page menu's buttons to the paste-or-add callback: paste confirms, a blank page
 * declines; a null delegate turns both into no-ops.
 */
public final class ForwardingCallback implements NavAddPageMenuListener {
    public final SelectionActionCallback delegate;
    public ForwardingCallback(SelectionActionCallback callback) {
        this.delegate = callback;
    }
    @Override
    public void onAddPage() {
        if(delegate != null) delegate.onConfirm();
    }
    @Override
    public void onAddDefaultPage() {
        if(delegate != null) delegate.onDecline();
    }
}
