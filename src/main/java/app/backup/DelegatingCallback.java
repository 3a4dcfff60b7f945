package app.backup;

import com.belvirix.flexcilnote.MainActivity;

import java.util.List;

import app.popup.EditCallback;

/**
 * Completion listener of the PDF export panel: a confirm starts the export of documentKeys. Each
 * event is also forwarded to an optional delegate; a null delegate hears nothing.
 */
public final class DelegatingCallback implements EditCallback {
    public final EditCallback delegate;
    public final MainActivity activity;
    public final List<String> documentKeys;

    public DelegatingCallback(EditCallback delegate,
                              MainActivity activity,
                              List documentKeys) {

        this.delegate = delegate;
        this.activity = activity;
        this.documentKeys = documentKeys;
    }

    @Override
    public final void onCancel() {
        EditCallback cb = this.delegate;
        if (cb != null) {
            cb.onCancel();
        }
    }

    /**
     * The panel's Export button: the documents are exported one by one, then zipped and offered to
     * the share chooser (MainActivityActions.onReset).
     */
    @Override
    public final void onConfirm() {
        this.activity.exportPdfFile(0, new MainActivityActions(this.activity), this.documentKeys);
        EditCallback cb = this.delegate;
        if (cb != null) {
            cb.onConfirm();
        }
    }

    @Override
    public final void onReset() {
        int NONE = MainActivity.NONE;
        // This call only fails if activity is null; its result is not used.
        this.activity.getClass();
        EditCallback cb = this.delegate;

        if (cb != null) {
            // A reset is forwarded to the delegate's onReset.
            cb.onReset();
        }
    }
}
