package app.audio.more;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import kotlin.jvm.internal.Intrinsics;
import app.copyright.CopyrightAction;
import app.copyright.CopyrightRegistry;
import app.copyright.CopyrightCheckResult;
import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.ui.GridListRecyclerView;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class LineResult implements Runnable {
    public final int kind;

    public final DocumentsFragment fragment;

    public LineResult(DocumentsFragment documentsFragment, int kind) {
        this.kind = kind;
        this.fragment = documentsFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        DocumentsFragment fragment = this.fragment;
        switch (this.kind) {
            case 0: {
                String folderKey = DocumentsFragment.currentFolderKey;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                GridListRecyclerView gridListRecyclerView = fragment.gridListView;
                if (gridListRecyclerView != null) {
                    // Recomputes the span count from the view's current width before making it
                    // visible, so the first visible layout uses the measured size; nothing happens
                    // while gridListView is null.
                    gridListRecyclerView.updateSpanCount(gridListRecyclerView.getWidth(), false);
                    View listView = fragment.gridListView;
                    Intrinsics.checkNotNull(listView);
                    listView.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1: {
                String folderKey = DocumentsFragment.currentFolderKey;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FileListAdapter adapter = fragment.adapter;
                MainActivity activity = null;
                List<FileItem> selectedItems;
                // A missing adapter is treated the same as having no selection and falls through
                // to hiding progress.
                if (adapter != null) {
                    selectedItems = adapter.getSelectedItems();
                } else {
                    selectedItems = null;
                }
                if (selectedItems != null) {
                    CopyrightAction action = CopyrightAction.DUPLICATE;
                    // Stays NONE unless a checked document reports a restriction; after the loop
                    // it holds the result from the last document examined.
                    CopyrightCheckResult restriction = CopyrightCheckResult.NONE;
                    boolean editAllowed = true;
                    // stops at the first document whose copyright restricts duplication
                    for (Iterator iterator = CollectionsKt.toList(selectedItems).iterator(); iterator.hasNext();) {
                        FileItem item = (FileItem) iterator.next();
                        if (!item.isDocument()) {
                            continue;
                        }
                        List<ParentInfoItem> parentInfoItems = DocumentManager.trashedItems;
                        FileItem documentItem = DocumentManager.findItemRecursive(item.getKey());
                        if (documentItem == null) {
                            continue;
                        }
                        DocumentModel document = documentItem.getDocumentObject();
                        if (document == null) {
                            continue;
                        }
                        String copyrightId = document.getCopyright();
                        if (copyrightId == null) {
                            continue;
                        }
                        if (!CopyrightRegistry.isRegistered(copyrightId)) {
                            editAllowed = false;
                        }
                        restriction = CopyrightRegistry.consumeToast(copyrightId, action);
                        if (restriction != CopyrightCheckResult.NONE) {
                            break;
                        }
                    }
                    // Example: a selection of a folder, a document with a registered id whose
                    // check is NONE, and one with an unregistered id ends here with the toast and
                    // the progress hidden, and no permission check.
                    if (!editAllowed) {
                        View view = fragment.getView();
                        if (view != null) {
                            // The toast goes through view.post so it runs on a later pass of the
                            // UI thread; with no view the toast is skipped but progress is still
                            // hidden.
                            view.post(new DiamondResult(fragment, 0));
                        }
                        FragmentActivity hostActivity = fragment.requireActivity();
                        if (hostActivity instanceof MainActivity) {
                            activity = (MainActivity) hostActivity;
                        }
                        if (activity != null) {
                            activity.hideProgress();
                        }
                        return;
                    }
                    fragment.checkCopyrightPermission(restriction, new MoveFilesCallback((ArrayList) selectedItems, fragment));
                    return;
                }
                // Reached when there is no adapter or it returned no selection list.
                FragmentActivity hostActivity = fragment.requireActivity();
                if (hostActivity instanceof MainActivity) {
                    activity = (MainActivity) hostActivity;
                }
                if (activity != null) {
                    activity.hideProgress();
                }
                return;
            }
            default: {
                String folderKey = DocumentsFragment.currentFolderKey;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Toast.makeText(fragment.requireContext(), R.string.caustion_msg_copyright_cannot_feature_edit_action, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
