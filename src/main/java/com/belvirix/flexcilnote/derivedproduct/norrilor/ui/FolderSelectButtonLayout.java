/*
 * Button layout that shows the chosen destination folder and remembers its key. setSelectedFolder
 * accepts a key only when DocumentManager resolves it to a folder; otherwise it clears the key and
 * shows the documents string. getCurSelectedFolderFileItemKey returns whatever key was kept.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.document.DocumentManager;

import app.fileitem.FileItem;

import com.belvirix.flexcilnote.dmc.R;

public final class FolderSelectButtonLayout extends LinearLayout {
    public TextView folderNameView;
    public String selectedFolderKey;

    public FolderSelectButtonLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * For example, a key that names a file rather than a folder, or that no item matches, leaves
     * the key null and the label reading the documents string.
     */
    public final void setSelectedFolder(String str) {
        if (str != null) {
            FileItem fileItem = DocumentManager.findItemRecursive(str);
            if (fileItem != null && fileItem.isFolder()) {
                this.selectedFolderKey = str;
                TextView textView = this.folderNameView;
                if (textView != null) {
                    // The label is skipped when the name view is missing, but the key is still
                    // stored.
                    textView.setText(fileItem.getName());
                    return;
                }
                return;
            }
        }
        this.selectedFolderKey = null;
        TextView textView = this.folderNameView;
        if (textView != null) {
            textView.setText(getContext().getString(R.string.documents));
        }
    }

    public final String getCurSelectedFolderFileItemKey() {
        return this.selectedFolderKey;
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View folderNameChild = findViewById(R.id.id_folder_name);
        this.folderNameView = folderNameChild instanceof TextView ? (TextView) folderNameChild : null;
    }
}
