/*
 * Handles the save action of a folder edit form shown over a file selector. The new item is
 * created under the first selected key, the list is reloaded, and that key is selected again.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.analytics.CacheUtils;
import app.document.DocumentManager;

import kotlin.collections.CollectionsKt;

public final class FileSelectorEditCallback implements FolderEditLayout.ActionListener {
    public final FileItemSelectorLayout selectorLayout;

    public FileSelectorEditCallback(FileItemSelectorLayout selectorLayout) {
        this.selectorLayout = selectorLayout;
    }

    @Override
    public final void onCancel() {
        // No action needed on cancel
    }

    @Override
    public final void onLimitedAction(CacheUtils item) {

    }

    @Override
    public final void onSave(int type, String name) {
        var adapter = selectorLayout.adapter;
        // The parent stays null when the selector has no adapter or nothing is selected, so the
        // entry is created with a null parent key.
        String parentKey = null;
        if (adapter != null) {
            var keys = adapter.selectedKeys;
            parentKey = keys != null ? (String) CollectionsKt.firstOrNull(keys) : null;
        }
        DocumentManager.createItemEntry(type, parentKey, name);
        // The adapter is read again after the refresh instead of reusing the earlier reference,
        // and the same parent key is selected on it.
        selectorLayout.refreshItems();
        var currentAdapter = selectorLayout.adapter;
        if (currentAdapter != null) currentAdapter.selectItemByKey(parentKey);
        // Marks the selector as changed.
        selectorLayout.isEdited = true;
    }
}
