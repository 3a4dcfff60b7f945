/*
 * Handles results of the folder edit popup used with MoveFileItemLayout. onSave creates an item
 * under the folder selected in the move tree, or under DocumentsFragment.currentFolderKey
 * otherwise. It then rebuilds the tree and opens it to that parent. onLimitedAction passes its
 * argument to the listener of the layout's srcInfo, when both exist.
 */
package com.belvirix.flexcilnote.ui.slideup;

import app.analytics.CacheUtils;
import app.settings.ui.SettingEventListener;
import app.settings.ui.SettingItem;
import app.fileitem.FileItem;
import app.audio.more.DocumentsFragment;
import app.document.DocumentManager;

public final class FolderEditCallback implements FolderEditLayout.ActionListener {

    public final MoveFileItemLayout layout;

    public FolderEditCallback(MoveFileItemLayout moveFileItemLayout) {
        this.layout = moveFileItemLayout;
    }

    @Override
    public final void onLimitedAction(CacheUtils cacheUtils) {
        SettingItem settingItem = this.layout.srcInfo;
        if (settingItem != null) {
            SettingEventListener settingEventListener = settingItem.listener;
            if (settingEventListener != null) {
                settingEventListener.onItemSelected(cacheUtils);
            }
        }
    }

    @Override
    public final void onCancel() {
    }

    /**
     * i10 and str are handed unchanged to DocumentManager.createItemEntry together with the parent
     * key.
     */
    @Override
    public final void onSave(int i10, String str) {
        MoveFileItemLayout moveFileItemLayout = this.layout;
        FileTreeAdapter2 fileTreeAdapter2 = moveFileItemLayout.adapter;
        FileTreeAdapter2.NodeInfo selectedNodeInfo = fileTreeAdapter2 != null ? fileTreeAdapter2.getSelectedNodeInfo() : null;
        FileItem fileItem;
        String key;
        // The parent falls back to the current folder when nothing is selected, when the node has
        // no item, or when the item is a document.
        if (selectedNodeInfo != null && (fileItem = selectedNodeInfo.item) != null && fileItem.isFolder()) {
            key = fileItem.getKey();
        } else {
            key = DocumentsFragment.currentFolderKey;
        }
        DocumentManager.createItemEntry(i10, key, str);
        SettingItem settingItem = moveFileItemLayout.srcInfo;
        if (settingItem != null) {
            // Re-running setMoveFileItemSrcInfo rebuilds the tree from
            // TemplateCache.documentItems. This step is skipped when srcInfo is null.
            moveFileItemLayout.setMoveFileItemSrcInfo(settingItem);
        }
        FileTreeAdapter2 fileTreeAdapter22 = moveFileItemLayout.adapter;
        if (fileTreeAdapter22 != null) {
            // This runs after the rebuild, because the rebuild installs a new tree that is opened
            // only as far as the source key.
            fileTreeAdapter22.expandToKey(key);
        }
    }
}
