/*
 * Wraps an optional EditCallback for a RecentFavoriteFragment. Cancel and confirm pass straight
 * through. Reset clears the document manager's open-documents list, refreshes the fragment and
 * only then forwards to the delegate.
 */
package app.callback2;

import app.document.DocumentManager;
import app.popup.EditCallback;

import com.belvirix.flexcilnote.SideMenuListener;

public final class SyncCallbackForwarder implements EditCallback {
    /**
     * Null is allowed; each method forwards only when a delegate is present.
     */
    public final EditCallback delegate;
    public final RecentFavoriteFragment fragment;

    public SyncCallbackForwarder(SideMenuListener delegate, RecentFavoriteFragment fragment) {
        this.delegate = delegate;
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        EditCallback editCallback = this.delegate;
        if (editCallback != null) {
            editCallback.onCancel();
        }
    }

    @Override
    public final void onConfirm() {
        EditCallback editCallback = this.delegate;
        if (editCallback != null) {
            editCallback.onConfirm();
        }
    }

    @Override
    public final void onReset() {
        // The recent list is cleared and saved before the refresh, so the fragment shows it empty.
        DocumentManager.openDocuments.clear(true);
        this.fragment.refresh();
        // The delegate is told last, after the fragment already reflects the cleared list.
        EditCallback editCallback = this.delegate;
        if (editCallback != null) {
            editCallback.onReset();
        }
    }
}
