/*
 * Runs one step of a restore over a list of backup entries, then either starts the next step or
 * finishes the whole restore. run() restores restoreInfo through DocumentManager, and if that
 * throws it stops the chain and reports failure. Otherwise it calls MainActivity.restoreDocument
 * for index + 1 until the list ends. The final step remaps audio recordings, playlists and
 * cross-document references from backup keys to new keys using the DocumentIndex maps. It then
 * clears the activity's busy state, reloads the documents view, saves the document list and posts
 * a runnable holding the list and listener. The same DocumentIndex, list and listener are passed
 * on to every following step.
 */
package app.backup;

import android.util.ArrayMap;

import app.audio.model.AudioPlaylist;
import app.audio.more.DocumentsFragment;
import app.analytics.CacheUtils;
import app.document.DocumentIndex;
import app.document.DocumentManager;
import app.document.RestoreInfo;
import app.fab.FabMenuFragment;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.files.FileUtilsKt;
import app.pdf.TemplateCache;
import app.recordings.RecordingRestorer;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexcilnote.MainActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RestoreStep implements Runnable {

    public final RestoreInfo restoreInfo;
    /**
     * Key map used by the final step. entries maps a backup document key to its restored key, and
     * children holds, per restored document key, buckets whose byParent maps page keys and byName
     * maps item keys.
     */
    public final DocumentIndex keyMappingInfo;
    public final MainActivity activity;
    public final MainActivity.RestoreCallback listener;
    /**
     * Position of this step in restoreInfoList. The step whose index + 1 reaches the list size
     * does the finishing work.
     */
    public final int index;
    public final List restoreInfoList;

    public RestoreStep(RestoreInfo restoreInfo, DocumentIndex documentIndex, MainActivity mainActivity, MainActivity.RestoreCallback fileSelectionListener, int index, List list) {
        this.restoreInfo = restoreInfo;
        this.keyMappingInfo = documentIndex;
        this.activity = mainActivity;
        this.listener = fileSelectionListener;
        this.index = index;
        this.restoreInfoList = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int unused = MainActivity.NONE;
        DocumentIndex keyMappingInfo = this.keyMappingInfo;
        Intrinsics.checkNotNullParameter(keyMappingInfo, "$restoreKeyMappingInfo");
        MainActivity mainActivity = this.activity;
        Intrinsics.checkNotNullParameter(mainActivity, "this$0");
        List restoreInfoList = this.restoreInfoList;
        Intrinsics.checkNotNullParameter(restoreInfoList, "$restoreInfoList");
        RestoreInfo restoreInfo = this.restoreInfo;
        MainActivity.RestoreCallback fileSelectionListener = this.listener;
        // A null restoreInfo skips the restore but still moves on, so the chain continues to the
        // next entry.
        if (restoreInfo != null) {
            try {
                DocumentManager.restoreBackup(restoreInfo, keyMappingInfo);
            } catch (Exception e) {
                e.printStackTrace();
                mainActivity.busy = false;
                mainActivity.uiReady = true;
                FileUtilsKt.deleteRestoreBackup();
                mainActivity.hideProgress();
                FabMenuFragment fabMenuFragment = mainActivity.currentFragment;
                DocumentsFragment documentsFragment = fabMenuFragment instanceof DocumentsFragment ? (DocumentsFragment) fabMenuFragment : null;
                if (documentsFragment != null) {
                    documentsFragment.loadFolder(DocumentsFragment.currentFolderKey, false);
                    mainActivity.updateToolbar();
                }
                if (fileSelectionListener != null) {
                    fileSelectionListener.onFailed();
                }
                return;
            }
        }
        int nextIndex = this.index + 1;
        // Finishing runs only once. With 3 entries, the step at index 2 gets nextIndex 3 and
        // finishes, while indexes 0 and 1 hand off to restoreDocument.
        if (nextIndex >= restoreInfoList.size()) {
            // Recordings are looked for in the Recordings folder of the info directory that
            // findInfoDirectory finds under cacheDirPath/restore/flexcilbackup.
            String restoreRoot = String.format("%s/%s", Arrays.copyOf(new Object[]{CacheUtils.cacheDirPath, "restore/flexcilbackup"}, 2));
            Intrinsics.checkNotNullExpressionValue(restoreRoot, "format(...)");
            String infoDirectory = MainActivity.findInfoDirectory(restoreRoot);
            String recordingsPath = androidx.activity.h_2.m(new Object[]{infoDirectory, "Recordings"}, 2, "%s/%s", "format(...)");
            File recordingsDir = new File(recordingsPath);
            // Passed only to RecordingRestorer before it is read below as a map from old track
            // reference to restored reference.
            androidx.collection.ArrayMap typeMap = new androidx.collection.ArrayMap<>();
            boolean isDirectory = recordingsDir.isDirectory();
            ArrayMap entries = keyMappingInfo.entries;
            // Without a Recordings directory, both the recording restore and the playlist rewrite
            // are skipped.
            if (isDirectory && recordingsDir.exists()) {
                File[] recordingFiles = recordingsDir.listFiles();
                if (recordingFiles != null) {
                    for (File recordingFile : recordingFiles) {
                        String absolutePath = recordingFile.getAbsolutePath();
                        Intrinsics.checkNotNull(absolutePath);
                        // Takes the file name after the last slash, then the part after its last
                        // dot, and restores only matches of smaudio. For example,
                        // /x/Recordings/a.smaudio passes and a.txt does not.
                        if (Intrinsics.areEqual(StringsKt.substringAfterLast(StringsKt.substringAfterLast(absolutePath, "/", absolutePath), ".", StringsKt.substringAfterLast(absolutePath, "/", absolutePath)), "smaudio")) {
                            RecordingRestorer.restoreBackup(absolutePath, keyMappingInfo, typeMap);
                        }
                    }
                }
                // Rewrite the playlists of the restored documents with the new track keys
                for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
                    String mappedKey = (String) entry.getValue();
                    AudioPlaylist audioPlaylist = AudioPlaylist.load(mappedKey);
                    List tracks = audioPlaylist != null ? audioPlaylist.refs : null;
                    if (tracks != null) {
                        // Each track is translated through typeMap. Tracks with no mapping are
                        // dropped, and the rebuilt playlist is saved under the same key even if it
                        // ends up empty.
                        AudioPlaylist restoredPlaylist = new AudioPlaylist();
                        for (String track : (List<String>) tracks) {
                            String restoredTrack = (String) typeMap.get(track);
                            if (restoredTrack != null) {
                                restoredPlaylist.addRef(restoredTrack);
                            }
                        }
                        AudioPlaylist.save(mappedKey, restoredPlaylist);
                    }
                }
            }
            // The title is used as a folder path whose .Reference subfolder holds the reference
            // files to remap. With a null title or no such folder, the reference pass is skipped.
            String title = keyMappingInfo.title;
            if (title != null) {
                String referenceDirPath = androidx.activity.h_2.m(new Object[]{title, ".Reference"}, 2, "%s/%s", "format(...)");
                File referenceDir = new File(referenceDirPath);
                if (referenceDir.exists()) {
                    String[] referenceNames = referenceDir.list();
                    if (referenceNames != null) {
                        for (String referenceName : referenceNames) {
                            Intrinsics.checkNotNull(referenceName);
                            String referencePath = String.format("%s/%s", Arrays.copyOf(new Object[]{referenceDirPath, referenceName}, 2));
                            Intrinsics.checkNotNullExpressionValue(referencePath, "format(...)");
                            ReferenceModel referenceModel = ReferenceModel.ReferenceLoader.load(referencePath);
                            if (referenceModel != null) {
                                // The fresh key is the one that save() and both addReference calls
                                // below use.
                                referenceModel.regenerateKey();
                                String documentKey = referenceModel.getSource().getDocumentKey();
                                String pageKey = referenceModel.getSource().getPageKey();
                                // Source and destination are remapped the same way: the document
                                // key through entries, the page key through that document's
                                // byParent bucket, and for the destination also the item key
                                // through byName.
                                String sourceDocKey = (String) entries.get(documentKey);
                                ArrayMap children = keyMappingInfo.children;
                                DocumentIndex.Buckets buckets = (DocumentIndex.Buckets) children.get(sourceDocKey);
                                ArrayMap parentMap;
                                String byParent = buckets != null && (parentMap = buckets.byParent) != null ? (String) parentMap.get(pageKey) : null;
                                String documentKey2 = referenceModel.getDestination().getDocumentKey();
                                String pageKey2 = referenceModel.getDestination().getPageKey();
                                String itemKey = referenceModel.getDestination().getItemKey();
                                String destinationDocKey = (String) entries.get(documentKey2);
                                DocumentIndex.Buckets buckets2 = (DocumentIndex.Buckets) children.get(destinationDocKey);
                                ArrayMap parentMap2;
                                String byParent2 = buckets2 != null && (parentMap2 = buckets2.byParent) != null ? (String) parentMap2.get(pageKey2) : null;
                                ArrayMap nameMap;
                                String byName = buckets2 != null && (nameMap = buckets2.byName) != null ? (String) nameMap.get(itemKey) : null;
                                // All five remapped keys must resolve. If any one is missing, the
                                // reference is neither saved nor added to either document.
                                if (sourceDocKey != null && byParent != null && destinationDocKey != null && byParent2 != null && byName != null) {
                                    // A source without an item key keeps its keys (setKeys needs three).
                                    String sourceItemKey = referenceModel.getSource().getItemKey();
                                    referenceModel.getSource().setKeys(sourceDocKey, byParent, sourceItemKey != null ? sourceItemKey : "");
                                    referenceModel.getDestination().setKeys(destinationDocKey, byParent2, byName);
                                    referenceModel.save();
                                    List<ParentInfoItem> trashedItems = DocumentManager.trashedItems;
                                    // Each end's document, found through TemplateCache, records
                                    // the reference key and is written back to its info path. An
                                    // end whose document is not found is skipped without error.
                                    FileItem fileItem = TemplateCache.findSource(sourceDocKey);
                                    DocumentModel documentObject = fileItem != null ? fileItem.getDocumentObject() : null;
                                    if (documentObject != null) {
                                        char[] charArray = referenceModel.getKey().toCharArray();
                                        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                                        documentObject.addReference(new String(charArray));
                                        documentObject.saveToFile(documentObject.getInfoPath());
                                    }
                                    FileItem fileItem2 = TemplateCache.findSource(destinationDocKey);
                                    DocumentModel documentObject2 = fileItem2 != null ? fileItem2.getDocumentObject() : null;
                                    if (documentObject2 != null) {
                                        char[] charArray2 = referenceModel.getKey().toCharArray();
                                        Intrinsics.checkNotNullExpressionValue(charArray2, "toCharArray(...)");
                                        documentObject2.addReference(new String(charArray2));
                                        documentObject2.saveToFile(documentObject2.getInfoPath());
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Mirrors the failure cleanup, except that the backup files are not deleted here and
            // the document list is saved.
            mainActivity.busy = false;
            mainActivity.uiReady = true;
            mainActivity.hideProgress();
            FabMenuFragment fabMenuFragment2 = mainActivity.currentFragment;
            DocumentsFragment documentsFragment2 = fabMenuFragment2 instanceof DocumentsFragment ? (DocumentsFragment) fabMenuFragment2 : null;
            if (documentsFragment2 != null) {
                documentsFragment2.loadFolder(DocumentsFragment.currentFolderKey, false);
                mainActivity.updateToolbar();
            }
            DocumentManager.saveDocumentList();
            // A runnable built from the list and the listener is posted to the window's decor
            // view, so it runs later on that view's thread rather than inside this step.
            mainActivity.getWindow().getDecorView().post(new androidx.fragment.app.e_2(restoreInfoList, 1, fileSelectionListener));
            return;
        }
        // Not the last entry, so it hands off to the next index with the same list, key map and
        // listener.
        mainActivity.restoreDocument(nextIndex, restoreInfoList, keyMappingInfo, fileSelectionListener);
    }
}
