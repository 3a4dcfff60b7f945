/*
 * Edit callback that recovers lost documents into a folder named Recovered Documents; it acts only
 * on reset, and cancel and confirm do nothing. For each key it looks for a directory under the
 * documents root, loads that directory's info file as a DocumentModel and adds it as a child of
 * the folder. It then saves the document list once. Before any change, the current documents.list
 * is copied to a timestamped backup file. Afterwards a toast reports how many documents were
 * added, and if any were, the documents fragment is shown and refreshed.
 */
package app.backup;

import android.widget.Toast;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.analytics.CacheUtils;
import app.audio.more.DocumentsFragment;
import app.document.DocumentManager;
import app.fab.FabMenuFragment;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.popup.EditCallback;
import kotlin.jvm.internal.Intrinsics;

public final class RecoverDocumentsCallback implements EditCallback {
    public final List<String> lossDocumentKeys;
    public final MainActivity activity;

    public RecoverDocumentsCallback(ArrayList lossDocumentKeys, MainActivity activity) {
        this.lossDocumentKeys = lossDocumentKeys;
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onReset() {
        List<ParentInfoItem> trashedItems = DocumentManager.trashedItems;
        String recoverFolderName = "Recovered Documents";
        // index counts only documents actually added, so it is the number the toast reports.
        int index = 0;
        List<String> lossDocumentKeys = this.lossDocumentKeys;
        Intrinsics.checkNotNullParameter(lossDocumentKeys, "lossDocumentKeys");
        // An empty key list skips both the backup copy and the save, and the toast then reports 0.
        if (!lossDocumentKeys.isEmpty()) {
            String documentPath = androidx.activity.h_2.m(
                    new Object[]{CacheUtils.resolveFilesPath("Belvirix/Documents"), "documents.list"},
                    2, "%s/%s", "format(...)");
            // The current time in milliseconds goes into the backup name, so separate recoveries
            // write separate backup files instead of overwriting one.
            String backupPath = androidx.activity.h_2.m(
                    new Object[]{CacheUtils.resolveFilesPath("Belvirix/Documents"),
                            androidx.activity.h_2.m(new Object[]{System.currentTimeMillis()}, 1,
                                    "recover_documentlist_%d.backup", "format(...)")},
                    2, "%s/%s", "format(...)");
            // keep a copy of the current document list before adding recovered items
            app.files2.AppUtils.copyFile(documentPath, backupPath, "doRecoverLossDocument", false);
            // The folder is looked up by the key createItemEntry returns. If the lookup finds
            // nothing, no document is added and the list is not saved.
            FileItem recoveredFolder = DocumentManager.findItemRecursive(
                    DocumentManager.createItemEntry(0, null, recoverFolderName));
            if (recoveredFolder != null) {
                String baseRoot = CacheUtils.resolveFilesPath("Belvirix/Documents");
                for (String key : lossDocumentKeys) {
                    Intrinsics.checkNotNullParameter(key, "subPath");
                    String documentDir = androidx.activity.h_2.m(new Object[]{baseRoot, key}, 2, "%s/%s", "format(...)");
                    File file = new File(documentDir);
                    // A key is skipped if its directory is missing or is a plain file, and also if
                    // its info file fails to load.
                    if (file.exists() && file.isDirectory()) {
                        String infoFilePath = String.format("%s/%s",
                                Arrays.copyOf(new Object[]{documentDir, "info"}, 2));
                        Intrinsics.checkNotNullExpressionValue(infoFilePath, "format(...)");
                        DocumentModel loadedDocument = DocumentModel.DocumentLoader.load(infoFilePath);
                        if (loadedDocument != null) {
                            recoveredFolder.addChild(new FileItem(loadedDocument));
                            index++;
                        }
                    }
                }
                // The list is saved once after the loop, even when no document was added.
                DocumentManager.saveDocumentList();
            }
        }

        MainActivity activity = this.activity;
        String resultReportFormatString = activity.getResources().
                getText(R.string.setting_lab_msg_recovered_document_fmt).toString();
        String reportText = androidx.activity.h_2.m(new Object[]{Integer.valueOf(index)}, 1,
                resultReportFormatString, "format(...)");
        Toast.makeText(activity, reportText, Toast.LENGTH_SHORT).show();
        // The fragment switch and refresh happen only if at least one document was added.
        // onContentRefreshed is called only when the shown fragment is a DocumentsFragment.
        if (index != 0) {
            activity.showDocumentsFragment(false);
            FabMenuFragment fragment = activity.currentFragment;
            if (fragment instanceof DocumentsFragment) {
                DocumentsFragment documentsFragment = (DocumentsFragment) fragment;
                documentsFragment.onContentRefreshed();
            }
        }
    }

    @Override
    public final void onConfirm() {
    }
}
