/*
 * Carries a removal request from PDFFilesNavigationLayout.confirmRemoveItems: it holds the layout
 * and the keys to remove, and only onReset acts, while onCancel and onConfirm do nothing.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import app.document.DocumentManager;
import app.popup.EditCallback;

import java.util.List;

public final class RemoveListCallback implements EditCallback {
    public final PDFFilesNavigationLayout layout;
    public final List<String> items;

    public RemoveListCallback(PDFFilesNavigationLayout layout, List<String> items) {
        this.layout = layout;
        this.items = items;
    }

    /**
     * Runs the removal. Nothing happens when there is no adapter.
     */
    @Override public final void onReset() {
        FileNavAdapter adapter = layout.adapter;
        if (adapter == null) return;
        String selectedKey = adapter.selectedKey;
        // If the highlighted item is among those removed, the listener is first told that the
        // selection is now null.
        boolean selectedRemoved = selectedKey != null && items.contains(selectedKey);

        if (selectedRemoved && layout.actionListener != null) {
            layout.actionListener.onItemSelected(null);
        }
        DocumentManager.trashItems(items, false);
        if (layout.adapter != null) layout.adapter.selectedItems.clear();
        // Leaving edit mode also reloads the list for the current type.
        layout.setEditMode(false);
    }
    @Override public final void onCancel() {}
    @Override public final void onConfirm() {}
}
