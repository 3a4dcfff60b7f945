/*
 * Duplicates documents and then refreshes the fragment. onReset walks a copy of the item list and
 * duplicates each document into the folder that holds its tree copy. It then reloads the first
 * document's parent, ends selection mode in edit mode and hides the activity's progress. Folders
 * are skipped; onConfirm and onCancel do nothing.
 */
package app.audio.more;

import androidx.fragment.app.FragmentActivity;

import app.document.DocumentManager;
import app.fileitem.FileItem;
import kotlin.collections.CollectionsKt;
import app.popup.EditCallback;

import com.belvirix.flexcilnote.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MoveFilesCallback implements EditCallback {
    public final List<FileItem> files;
    public final DocumentsFragment fragment;


    public MoveFilesCallback(ArrayList<FileItem> files, DocumentsFragment fragment) {
        this.files = files;
        this.fragment = fragment;
    }

    @Override
    public void onReset() {
        String parentKey = null;

        // The loop runs over a copy made by CollectionsKt.toList, not over files itself.
        Iterable<FileItem> filesCopy = CollectionsKt.toList(files);

        Iterator<FileItem> iterator = filesCopy.iterator();

        while (iterator.hasNext()) {
            FileItem item = iterator.next();
            if (item.isDocument()) {
                // The folder to reload is the parent of the first document; with no documents it
                // stays null.
                if (parentKey == null) {
                    parentKey = item.getParent() != null && item.getParent().get() != null ? item.getParent().get().getKey() : null;
                }

                // Items no longer found by key are skipped. The duplicate goes into the parent of
                // the tree item, not the parent of the stored FileItem.
                FileItem treeItem = DocumentManager.findItemRecursive(item.getKey());
                if (treeItem == null) {
                    continue;
                }
                DocumentManager.duplicateItem(item.getKey(),
                        treeItem.getParent() != null
                                && treeItem.getParent().get() != null
                                ? treeItem.getParent().get().getKey() : null);
            }
        }


        if (fragment.editMode) {
            fragment.loadFolder(parentKey, false);
            fragment.closeSlideUp();

        } else {
            fragment.loadFolder(parentKey, false);
        }

        MainActivity activity = null;
        FragmentActivity host = fragment.requireActivity();

        if (host instanceof MainActivity) {
            activity = (MainActivity) host;
        }

        // hideProgress runs even when nothing was duplicated.
        if (activity != null) {
            activity.hideProgress();
        }
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {

    }

}
