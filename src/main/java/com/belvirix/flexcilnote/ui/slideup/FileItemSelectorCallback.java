/*
 * Connects an edit popup's callbacks to FileItemSelectorLayout. It keeps the layout and a key set,
 * both given at construction. Only the reset callback does any work: it closes the slide-up and
 * passes those keys on as a confirmation.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.util.ArraySet;

import app.settings.ui.SlideUpHost;
import app.popup.EditCallback;

import java.util.Set;

public final class FileItemSelectorCallback implements EditCallback {

    public final FileItemSelectorLayout layout;

    public final Set<String> selectedKeys;

    public FileItemSelectorCallback(FileItemSelectorLayout fileItemSelectorLayout, ArraySet<String> arraySet) {
        this.layout = fileItemSelectorLayout;
        this.selectedKeys = arraySet;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
    }

    /**
     * The slide-up is closed before the listener's onConfirm runs. Either step is skipped when the
     * layout has no host or no listener. The set handed over is the one captured in the
     * constructor, not one read again from the adapter.
     */
    @Override
    public final void onReset() {
        FileItemSelectorLayout fileItemSelectorLayout = this.layout;
        SlideUpHost slideUpHost = fileItemSelectorLayout.slideActionController;
        if (slideUpHost != null) {
            slideUpHost.closeSlideUp();
        }
        FileItemSelectorLayout.ActionListener actionListener = fileItemSelectorLayout.actionListener;
        if (actionListener != null) {
            actionListener.onConfirm(this.selectedKeys);
        }
    }
}
