/*
 * Wraps an optional EditCallback for a RecentFavoriteFragment. Cancel and confirm pass straight
 * through. Reset first unmarks every flagged document as favorite, then saves the document list
 * and refreshes the fragment, and only then forwards.
 */
package app.callback2;

import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.popup.EditCallback;

import com.belvirix.flexcilnote.SideMenuListener;

import java.util.ArrayList;

public final class SelectionCallbackForwarder implements EditCallback {
    /**
     * May be null; each callback checks it before forwarding, so a missing delegate simply drops
     * the event.
     */
    public final EditCallback delegate;
    public final RecentFavoriteFragment fragment;

    public SelectionCallbackForwarder(SideMenuListener delegate, RecentFavoriteFragment fragment) {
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
        // The favorite changes are applied and saved before the refresh and the delegate call, so
        // both run after no flagged item is still marked favorite.
        for (FileItem item : (ArrayList<FileItem>) DocumentManager.getFlaggedItems()) {
            item.setFavorite(false);
        }
        DocumentManager.saveDocumentList();
        this.fragment.refresh();
        EditCallback editCallback = this.delegate;
        if (editCallback != null) {
            editCallback.onReset();
        }
    }
}
