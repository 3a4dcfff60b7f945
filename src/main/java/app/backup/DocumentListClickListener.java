/*
 * Click handler for DocumentsFragment in which the action code picks the effect. Code 0 refreshes
 * the current folder, and any other value resets the document filter to ALL.
 */
package app.backup;

import android.view.View;

import app.audio.more.DocumentsFragment;
import app.settings.shared.FilterType;


public final class DocumentListClickListener implements View.OnClickListener {
    public final int action;
    public final DocumentsFragment fragment;

    public DocumentListClickListener(DocumentsFragment documentsFragment, int i) {
        this.action = i;
        this.fragment = documentsFragment;
    }

    @Override
    public final void onClick(View view) {
        DocumentsFragment documentsFragment = this.fragment;
        switch (this.action) {
            case 0:
                // A null fragment makes action 0 do nothing.
                if (documentsFragment != null) {
                    documentsFragment.refreshCurrentFolder();
                    return;
                }
                return;
            default:
                String str = DocumentsFragment.currentFolderKey;
                documentsFragment.onFilterChanged(FilterType.ALL);
                return;
        }
    }
}
