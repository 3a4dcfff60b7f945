/*
 * Duplicates one item into the parent folder of the stored FileItem when onReset runs. On success
 * it reloads the folder holding the item found again by key and hides the progress indicator. A
 * failed duplicateItem leaves the list and the progress as they are; onConfirm and onCancel do
 * nothing.
 */
package app.audio.more;

import androidx.fragment.app.FragmentActivity;

import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.popup.EditCallback;

import com.belvirix.flexcilnote.MainActivity;

import java.util.List;

public final class RenameFileCallback implements EditCallback {
    public final String fileItemKey;
    public final FileItem fileItem;
    public final DocumentsFragment fragment;



	public RenameFileCallback(String fileItemKey, FileItem fileItem, DocumentsFragment fragment) {
		this.fileItemKey = fileItemKey;
		this.fileItem = fileItem;
		this.fragment = fragment;
    }

	@Override
    public void onReset() {

		List<ParentInfoItem> list = DocumentManager.trashedItems;
		String nKey = (fileItem.getParent() != null && fileItem.getParent().get() != null) ? fileItem.getParent().get().getKey() : null;

		if (DocumentManager.duplicateItem(fileItemKey, nKey)) {
			// The folder comes from the item looked up again by key. If the key is no longer
			// found, no folder is loaded but the progress is still hidden.
			FileItem annotationItem = DocumentManager.findItemRecursive(fileItemKey);
			DocumentsFragment docsFragment = fragment;
			if (annotationItem != null) {
				String str = (annotationItem.getParent() != null
						&& annotationItem.getParent().get() != null) ? annotationItem.getParent().get().getKey() : null;

				docsFragment.loadFolder(str, false);
			}

			MainActivity activity = null;
			FragmentActivity host = docsFragment.requireActivity();
			if (host instanceof MainActivity) {
				activity = ((MainActivity) host);
			}
			if (activity != null) {
				activity.hideProgress();
			}
        }
    }

	@Override
	public void onConfirm() {

	}

	@Override
	public void onCancel() {

	}
}
