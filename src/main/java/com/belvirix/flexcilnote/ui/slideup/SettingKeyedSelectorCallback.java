/*
 * Links a file selector to the restore action of the settings screen, tagging each restore with
 * the key given at construction. Any selection may be made, and no layout options are supplied.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.util.ArraySet;

import app.settings.ui.ExportCallback;

import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class SettingKeyedSelectorCallback implements FileItemSelectorLayout.ActionListener {
    public final SettingLayout settingLayout;
    public final String key;

    public SettingKeyedSelectorCallback(SettingLayout settingLayout, String key) {
        this.settingLayout = settingLayout;
        this.key = key;
    }

    @Override public final void onCancel() {
        // no-op
    }

    /**
     * Only the first selected key is passed on, together with this callback's key. A null or
     * empty set passes null.
     */
    @Override public final void onConfirm(Set<String> selectedKeys) {
        String selectedId = null;
        if (selectedKeys != null) {
            selectedId = CollectionsKt.firstOrNull(selectedKeys);
        }
        // If the settings layout has no backup listener, confirming does nothing.
        ExportCallback cb = settingLayout.backupActionListener;
        if (cb != null) cb.onRestore(key, selectedId);
    }

    @Override public final boolean canSelect(ArraySet selected) {
        // No check is made on the selection here.
        return true;
    }

    @Override public final FileItemSelectorLayout.LayoutOptions getOptions() {
        // The selector gets no options object from this callback.
        return null;
    }
}
