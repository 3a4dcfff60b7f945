/*
 * Edit callback bound to one popup layout and one file key. Only onReset acts: it forwards the key
 * to the layout's file listener through onRename, while onCancel and onConfirm do nothing.
 */
package app.gartario;

import app.popup.EditCallback;

import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFileItemPopupLayout;

public final class RenameCallback implements EditCallback {
    public final DocumentGridFileItemPopupLayout layout;
    public final String key;

    public RenameCallback(DocumentGridFileItemPopupLayout layout, String key) {
        this.layout = layout;
        this.key = key;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onReset() {
        // The listener is read at call time, so if the layout has none, the reset does nothing.
        FileItemCallback listener = layout.listener;
        if (listener != null) {
            listener.onRename(key);
        }
    }
}
