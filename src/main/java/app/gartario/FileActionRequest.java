/*
 * A Runnable that carries the popup and a file key, so the duplicate action can be posted and run
 * after the balloon closes.
 */
package app.gartario;

import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFileItemPopupLayout;

/**
 * End action of the file popup's duplicate button: runs once the balloon has closed and hands the
 * file key to the popup's listener (FileItemCallback.onRename is the duplicate).
 */
public final class FileActionRequest implements Runnable {
    public final DocumentGridFileItemPopupLayout layout;
    public final String fileKey;

    public FileActionRequest(DocumentGridFileItemPopupLayout layout, String fileKey) {
        this.layout = layout;
        this.fileKey = fileKey;
    }

    @Override
    public final void run() {
        FileItemCallback listener = this.layout.listener;
        // The listener is read when the action runs, not when it is created. A listener cleared in
        // between means nothing happens.
        if (listener != null) {
            listener.onRename(this.fileKey);
        }
    }
}
