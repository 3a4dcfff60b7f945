/*
 * Shared click handler for the file item popup, where the action code picks which file listener
 * method receives the popup's current file key. Both branches reset the popup's display mode with
 * null, then forward the key: action 0 calls onOpen, and any other value calls onRemove.
 */
package app.gartario;

import android.view.View;

import com.belvirix.flexcilnote.ui.ballonpopup.documentfragment.DocumentGridFileItemPopupLayout;

/**
 * One listener class serves both popup buttons; action 0 opens the edit sheet, and every other
 * value opens the move dialog (FileItemCallback.onRemove).
 */
public final class ViewClickListener implements View.OnClickListener {
    public final int action;
    public final DocumentGridFileItemPopupLayout layout;

    public ViewClickListener(DocumentGridFileItemPopupLayout layout, int action) {
        this.action = action;
        this.layout = layout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                String fileKey = layout.fileKey;
                // With no file key set, the click does nothing, not even the display-mode reset. A
                // missing listener skips only the forwarding.
                if (fileKey != null) {
                    layout.applyDisplayMode(null);
                    FileItemCallback listener = layout.listener;
                    if (listener != null) {
                        listener.onOpen(fileKey);
                    }
                }
                return;
            }
            default: {
                String fileKey = layout.fileKey;
                if (fileKey != null) {
                    layout.applyDisplayMode(null);
                    FileItemCallback listener = layout.listener;
                    if (listener != null) {
                        listener.onRemove(fileKey);
                    }
                }
                return;
            }
        }
    }
}
