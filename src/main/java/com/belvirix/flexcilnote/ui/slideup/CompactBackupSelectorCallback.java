/*
 * Links a file selector to the backup action of a compact settings container. Confirm passes the
 * whole selected set to the container's backup listener, and canSelect lets
 * DocumentManager.canMergeItems decide whether a selection is allowed. getOptions describes the
 * confirmation popup through resource ids and a size read from dimension resources.
 */
package com.belvirix.flexcilnote.ui.slideup;

import android.util.ArraySet;
import android.util.SizeF;

import app.document.DocumentManager;
import app.settings.ui.ExportCallback;

import com.belvirix.flexcilnote.dmc.R;

import java.util.Set;

public final class CompactBackupSelectorCallback implements FileItemSelectorLayout.ActionListener {
    public final SettingCompactContainer container;
    public CompactBackupSelectorCallback(SettingCompactContainer container) {
        this.container = container;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm(Set<String> selectedKeys) {
        // With no backup listener set on the container, confirming does nothing and the selection
        // is dropped.
        ExportCallback cb = container.backupActionListener;
        if (cb != null) cb.onBackup(selectedKeys);
    }

    @Override
    public final boolean canSelect(ArraySet selected) {
        return DocumentManager.canMergeItems(selected);
    }

    @Override
    public final FileItemSelectorLayout.LayoutOptions getOptions() {
        // A new options object is built on each call; getDimension returns pixels as a float, so
        // the size is already scaled for the screen density.
        FileItemSelectorLayout.LayoutOptions opt = new FileItemSelectorLayout.LayoutOptions();
        opt.defaultSize = new SizeF(container.getResources().getDimension(R.dimen.backup_unlinkreference_confirm_popup_width), container.getResources().getDimension(R.dimen.backup_unlinkreference_confirm_popup_height));
        opt.titleResId = R.string.setting_backup_title;
        opt.messageResId = R.string.warning_msg_backup_unlink_references;
        opt.positiveButtonResId = R.string.ok;
        return opt;
    }
}
