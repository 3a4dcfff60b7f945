/*
 * Restores bundled content into the document library. startRestore creates three planner
 * documents, then copies a sticker-book backup from assets to the cache, checks storage, unzips
 * it, checks the backup version and hands it to importDocuments. importDocuments validates the
 * extracted layout and collects restore items, and processDocumentAt restores them one by one
 * through recursion. After the last item it restores recordings, rebuilds playlists, remaps
 * cross-document references, saves the document list and deletes the extraction. State flows
 * between steps through a shared DocumentIndex; the other listener methods either report a fixed
 * failure or call their callbacks directly.
 */
package app.store.register;

import android.content.Context;
import android.util.ArrayMap;

import app.analytics.CacheUtils;
import app.audio.model.AudioPlaylist;
import app.audio.more.DocumentsFragment;
import app.constants.AppResources;
import types.DocumentType;
import app.document.DocumentIndex;
import app.document.DocumentManager;
import app.document.RestoreInfo;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.files.AppVersion;
import app.files.FileUtilsKt;
import app.files.ZipUtilsKt;
import app.pdf.TemplateCache;
import app.recordings.RecordingRestorer;
import security.PenSettings;
import backup.BackupInfo;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.store.fragment.PurchaseErrorCallback;
import com.belvirix.flexcilnote.store.fragment.PurchaseFinishCallback;
import com.belvirix.flexcilnote.store.fragment.PurchaseProgressCallback;
import com.belvirix.flexcilnote.store.fragment.PurchaseStartCallback;
import com.belvirix.flexcilnote.ui.publicdata.CoverDataController;
import com.belvirix.flexcilnote.ui.publicdata.CoverItem;
import com.belvirix.flexcilnote.ui.publicdata.TemplateDataController;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The context is used for string resources, asset copying, template loading and planner creation.
 */
public final class RestoreImporter implements RestoreFlowListener {
    public final Context context;

    public RestoreImporter(Context context) {
        this.context = context;
    }

    /**
     * Returns path when it directly lists an entry named info. Otherwise it returns the absolute
     * path of the first child directory, in listFiles order, that lists info, and falls back to
     * path when none does. For example, /x holding only sub/info gives /x/sub.
     */
    public static String resolveBackupDir(String path) {
        File dir = new File(path);
        String[] infoCheck = dir.list();
        // A null listing, when the path is missing or is not a directory, skips the search and
        // returns path unchanged.
        if (infoCheck != null && !ArraysKt.contains(infoCheck, "info")) {
            // Search subdirectories for one containing "info"
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        String[] childCheck = child.list();
                        if (childCheck != null && ArraysKt.contains(childCheck, "info")) {
                            String resolved = child.getAbsolutePath();
                            return resolved;
                        }
                    }
                }
            }
        }
        return path;
    }

    /**
     * Always fails with a fixed message; progress and completion callbacks are never called.
     */
    @Override
    public final Unit onImportResult(String productId, String filePath, Function1<String, Unit> onProgress, Function0<Unit> onComplete, CreateErrorCallback callback) {
        callback.invoke("not Supported");
        return Unit.INSTANCE;
    }

    /**
     * Imports a sample PDF described by registration as a new document in the current folder. The
     * listener relays progress, completion and errors, and downloadCallback receives the add
     * result, or null when the file is missing.
     */
    @Override
    public final Unit createSampleDiary(SampleDiaryRegister registration, EmptyAction emptyAction, ProgressCallback progressCallback, CompleteCallback completeCallback, ErrorCallback errorCallback, DownloadResultCallback downloadCallback) {
        // Throws NullPointerException when emptyAction is null; the action is not used otherwise.
        emptyAction.getClass();
        Unit unitResult = Unit.INSTANCE;
        List<ParentInfoItem> list = DocumentManager.trashedItems;
        String copyRight = registration.copyRight;
        SampleDiaryImportListener sampleDiaryImportListener = new SampleDiaryImportListener(this, progressCallback, completeCallback, errorCallback);
        String filePath = registration.filePath;
        String noteName = registration.noteName;
        String result;
        // When the file is missing, only the listener's onStart is called and nothing is added.
        if (!new File(filePath).exists()) {
            sampleDiaryImportListener.onStart();
            result = null;
        } else {
            String folderKey = DocumentsFragment.currentFolderKey;
            result = DocumentManager.addNewDocument(filePath, copyRight != null ? PenSettings.decrypt(registration.encPassword, copyRight) : "", DocumentType.type_pdf, noteName, folderKey, null, copyRight, sampleDiaryImportListener);
        }
        // Runs in both branches after the add call returns, carrying whatever addNewDocument
        // returned.
        downloadCallback.invoke(result);
        return unitResult;
    }

    /**
     * Calls finalSuccess and then finalCancel with null, in that order, without doing any restore
     * work.
     */
    @Override
    public final Unit restoreWithCallbacks(Function0 finalSuccess, Function1 finalCancel) {
        finalSuccess.invoke();
        List<ParentInfoItem> list = DocumentManager.trashedItems;
        finalCancel.invoke((Object)null);
        return Unit.INSTANCE;
    }

    /**
     * startCallback fires before any work. Errors from every step reach finalCancel through the
     * relays, while progress goes to purchaseProgressCallback through per-planner mappers.
     */
    @Override
    public final Unit startRestore(PurchaseStartCallback startCallback, PurchaseProgressCallback purchaseProgressCallback, PurchaseFinishCallback purchaseFinishCallback, PurchaseErrorCallback finalCancel) {
        startCallback.invoke();
        Context context = this.context;
        // Loads template data with this context before the planner documents below are created.
        TemplateDataController.INSTANCE.load(context);
        List<ParentInfoItem> list = DocumentManager.trashedItems;
        CoverItem coverItem = CoverDataController.INSTANCE.getNoCoverItem();
        String folderKey = DocumentsFragment.currentFolderKey;
        DocumentType.Companion companion = DocumentType.Companion;
        // Each planner gets its own progress mapper and error relay, but all report to the same
        // purchaseProgressCallback and finalCancel.
        DocumentManager.createPlannerDocument(context, folderKey, "Planner 2021 by Belvirix.pdf", "Planner 2021", coverItem, null, new Note2021CreateListener(new Planner2021ProgressMapper(this, purchaseProgressCallback), new RestoreErrorRelay(finalCancel)));
        String folderKey2 = DocumentsFragment.currentFolderKey;
        CoverDataController coverDataController = CoverDataController.INSTANCE;
        CoverItem cover = coverDataController.getNoCoverItem();
        Note2022CreateListener note2022ProgressCallback = new Note2022CreateListener(new Planner2022ProgressMapper(this, purchaseProgressCallback), new RestoreFailureForwarder(finalCancel));
        String title = "Planner 2022";
        String fileName = "Planner 2022 by Belvirix.pdf";
        DocumentManager.createPlannerDocument(context, folderKey2, fileName, title, cover, null, note2022ProgressCallback);
        Context context2 = this.context;
        String folderKey3 = DocumentsFragment.currentFolderKey;
        CoverItem coverUndated = coverDataController.getNoCoverItem();
        String title2 = "Undated Planner by Notewell";
        String fileName2 = "Undated Planner by Belvirix.pdf";
        DocumentManager.createPlannerDocument(context2, folderKey3, fileName2, title2, coverUndated, null, new UndatedPlannerCreateListener(new UndatedPlannerProgressMapper(this, purchaseProgressCallback), new RestoreErrorRelay2(finalCancel)));
        // Sticker-phase progress goes to both the finish and the progress callbacks, and its
        // errors are forwarded as messages to finalCancel.
        RestoreProgressHandler stickerProgress = new RestoreProgressHandler(purchaseFinishCallback, purchaseProgressCallback);
        RestoreMessageRelay stickerError = new RestoreMessageRelay(finalCancel);
        Integer progress = 0;
        String creatingMsg = context.getString(R.string.progressing_msg_create_sticker);
        // Announces the sticker phase at progress 0 with the create-sticker message.
        stickerProgress.invoke(progress, creatingMsg);
        // Works on a cache copy of the bundled asset, not on the asset itself.
        String path = AppResources.copyAssetToCache(context, "Planner/2021 Sticker Book by Belvirix.flex", "2021 Sticker Book by Belvirix.flex").getPath();
        try {
            File stickerBookFile = new File(path);
            // Space is the length in KiB by integer division, times 2.38. A 2048-byte file gives 2
            // * 2.38 = 4.76, which is passed as 4. A file under 1024 bytes needs 0.
            double bytes = stickerBookFile.length() / 1024 * 2.38d;
            if (FileUtilsKt.hasEnoughSpace(context, (long) bytes)) {
                // Any earlier extraction in the restore folder is deleted and the folder recreated
                // before unzipping, so files from an older run cannot mix with this one.
                String backupDir = FileUtilsKt.joinPath(CacheUtils.cacheDirPath, "restore/flexcilbackup");
                File backupFile = new File(backupDir);
                if (backupFile.exists()) {
                    FilesKt.deleteRecursively(backupFile);
                }
                backupFile.mkdirs();
                if (ZipUtilsKt.unzipFile(stickerBookFile.getAbsolutePath(), backupDir)) {
                    char[] charArray = backupDir.toCharArray();
                    // The archive may unpack into a subfolder; resolveBackupDir picks the folder
                    // that holds info, and the info file is read from there.
                    String resolvedDir = resolveBackupDir(new String(charArray));
                    String infoFilePath = FileUtilsKt.joinPath(resolvedDir, "info");
                    BackupInfo info1 = BackupInfo.BackupInfoReader.readFromFile(infoFilePath);
                    String version = info1.getVersion();
                    AppVersion appVersion = AppVersion.VersionParser.parse(version);
                    // Only backups with major version 4 or higher are imported. A backup at 3.9 is
                    // rejected with the unsupported-version message after the extraction is
                    // deleted.
                    if (appVersion.major >= 4) {
                        importDocuments(resolvedDir, new ProgressReporter(stickerProgress), new WrongBackupFileReporter(this, stickerError), new RestoreErrorForwarder(stickerError));
                    } else {
                        FileUtilsKt.deleteRestoreBackup();
                        String unsupportedMsg = context.getString(R.string.msg_unsupported_version_backupfile);
                        stickerError.invoke(unsupportedMsg);
                    }
                } else {
                    // Each failure branch deletes the extraction before reporting its message, so
                    // no partial unzip is left behind.
                    FileUtilsKt.deleteRestoreBackup();
                    String unzipFailMsg = context.getString(R.string.msg_failed_restore_to_unzip);
                    stickerError.invoke(unzipFailMsg);
                }
            } else {
                FileUtilsKt.deleteRestoreBackup();
                String noSpaceMsg = context.getString(R.string.msg_not_enough_stroage);
                stickerError.invoke(noSpaceMsg);
            }
        } catch (Exception e) {
            String msg;
            // Any exception in the sticker phase also deletes the extraction; the message falls
            // back to fixed text when the exception has no localized message.
            e.printStackTrace();
            FileUtilsKt.deleteRestoreBackup();
            String localizedMsg = e.getLocalizedMessage();
            if (localizedMsg != null) {
                msg = localizedMsg;
            } else {
                msg = "Error occurred while 2021 sticker book importing.";
            }
            stickerError.invoke(msg);
        }
        // Returns Unit whatever the sticker outcome; failures are reported only through
        // stickerError.
        return Unit.INSTANCE;
    }

    /**
     * Checks that the root exists, that it lists info and Documents, and that Documents is a
     * directory, calling callback and stopping at the first check that fails. It then gathers
     * restore items and starts the sequential restore at index 0.
     */
    public final void importDocuments(String restoreBackupPath, ProgressReporter finalSuccess, WrongBackupFileReporter callback, RestoreErrorForwarder finalCancel) {
        boolean hasDocuments;
        boolean hasInfo;
        File rootFolder = new File(restoreBackupPath);
        if (!rootFolder.exists()) { callback.invoke(); return; }
        String[] rootFiles = rootFolder.list();
        // A null listing counts as having both info and Documents, so only the later check on the
        // Documents directory can reject it.
        if (rootFiles != null) { hasInfo = ArraysKt.contains(rootFiles, "info"); } else { hasInfo = true; }
        if (!hasInfo) { callback.invoke(); return; }
        if (rootFiles != null) { hasDocuments = ArraysKt.contains(rootFiles, "Documents"); } else { hasDocuments = true; }
        if (!hasDocuments) { callback.invoke(); return; }
        // Builds root/Documents with %s/%s formatting.
        String documentsFolderPath = androidx.activity.h_2.m(new Object[]{restoreBackupPath, "Documents"}, 2, "%s/%s", "format(...)");
        File docFolder = new File(documentsFolderPath);
        if (!docFolder.exists() || !docFolder.isDirectory()) { callback.invoke(); return; }
        ArrayList arr = new ArrayList();
        File[] docFiles = docFolder.listFiles();
        if (docFiles != null) {
            // Subdirectories expand into items through DocumentManager.restoreBackupItems. Plain
            // files are kept only if the text after the last dot is smdoc, so a.smdoc is kept and
            // a.pdf is skipped. A name with no dot is compared whole and is kept only if it is
            // exactly smdoc.
            for (File f : docFiles) {
                if (f.isDirectory()) {
                    List<RestoreInfo> items = DocumentManager.restoreBackupItems(f, null);
                    arr.addAll(items);
                } else {
                    String filePath = f.getPath();
                    String slashedPath = StringsKt.substringAfterLast(filePath, "/", filePath);
                    String dotSuffix = StringsKt.substringAfterLast(slashedPath, ".", slashedPath);
                    boolean isSmdoc = Intrinsics.areEqual(dotSuffix, "smdoc");
                    if (isSmdoc) {
                        RestoreInfo ri = new RestoreInfo(f, null);
                        arr.add(ri);
                    }
                }
            }
        }
        // The root path is stored as the index title; processDocumentAt later reads it to find the
        // .Reference folder.
        DocumentIndex docIndex = new DocumentIndex();
        char[] chars = restoreBackupPath.toCharArray();
        docIndex.title = new String(chars);
        RestoreProgressReporter reporter = new RestoreProgressReporter(finalCancel, this, finalSuccess);
        // Items are restored in listing order. An empty list still reaches processDocumentAt,
        // which goes straight to the finishing step.
        processDocumentAt(0, arr, docIndex, reporter);
    }

    /**
     * Restores items[index] into docIndex, then recurses with index + 1, so the call depth equals
     * the item count. After the last item it runs the finishing step once.
     */
    public final void processDocumentAt(int index, ArrayList items, DocumentIndex docIndex, RestoreProgressReporter reporter) {
        String filePath;
        String refDirPath;
        // getOrNull lets an out-of-range index, as with an empty list, skip restoring and fall
        // through to the finish check.
        RestoreInfo restoreInfo = (RestoreInfo) CollectionsKt.getOrNull(items, index);
        if (restoreInfo != null) {
            File fileItem = restoreInfo.fileItem;
            if (fileItem != null) {
                filePath = fileItem.getPath();
            } else {
                filePath = null;
            }
        } else {
            filePath = null;
        }
        // An item whose path contains the sticker book name gets an extra half-progress report;
        // the match is case-sensitive.
        if (filePath != null && StringsKt.contains(filePath, "2021 Sticker Book by Belvirix", false)) {
            Context context = this.context;
            String msg = context.getString(R.string.progressing_msg_create_sticker);
            reporter.reportProgressHalf(msg);
        }
        if (restoreInfo != null) {
            try {
                // A failure in any item deletes the extraction, reports an unzip failure and ends
                // the chain. Later items are skipped, and items restored before it are not rolled
                // back here.
                DocumentManager.restoreBackup(restoreInfo, docIndex);
            } catch (Exception e) {
                e.printStackTrace();
                FileUtilsKt.deleteRestoreBackup();
                reporter.reportUnzipFailure();
                return;
            }
        }
        int nextIndex = index + 1;
        // The finishing step is taken only after the last item.
        if (nextIndex >= items.size()) {

            Object[] pathParts = {CacheUtils.cacheDirPath, "restore/flexcilbackup"};
            String unresolvedDir = String.format("%s/%s", Arrays.copyOf(pathParts, 2));
            // The Recordings folder is located from the fixed cache extraction path, not from
            // docIndex.title.
            String backupDir = RestoreImporter.resolveBackupDir(unresolvedDir);
            String recordingsDir = androidx.activity.h_2.m(new Object[]{backupDir, "Recordings"}, 2, "%s/%s", "format(...)");
            File file = new File(recordingsDir);
            // typeMap is handed to RecordingRestorer and later looked up with old audio ids to get
            // new ones.
            androidx.collection.ArrayMap<String, String> typeMap = new androidx.collection.ArrayMap<>();
            // entries maps an old document key to its restored key; its values are also used as
            // playlist ids below.
            ArrayMap<String, String> arrayMap = docIndex.entries;
            if (file.isDirectory() && file.exists()) {
                File[] files = file.listFiles();
                if (files != null) {
                    int count = files.length;
                    int i = 0;
                    while (i < count) {
                        File fileItem = files[i];
                        String backupPath = fileItem.getAbsolutePath();
                        String slashPath = StringsKt.substringAfterLast(backupPath, "/", backupPath);
                        String dotExt = StringsKt.substringAfterLast(slashPath, ".", slashPath);
                        // Only files whose extension is smaudio are restored as recordings.
                        if (Intrinsics.areEqual(dotExt, "smaudio")) {
                            RecordingRestorer.restoreBackup(backupPath, docIndex, typeMap);
                        }
                        ++i;
                    }
                }

                // Playlists are rebuilt only when the Recordings folder exists. Each ref is mapped
                // through typeMap, refs with no mapping are dropped, and the order is kept. For
                // example, refs [a, b] with typeMap {a→x} are saved as [x].
                for (Map.Entry<String, String> entry : arrayMap.entrySet()) {
                    String playlistId = entry.getValue();
                    AudioPlaylist audioPlaylist = AudioPlaylist.load(playlistId);
                    List<String> list = null;
                    if (audioPlaylist != null) {
                        list = audioPlaylist.refs;
                    }
                    if (list != null) {
                        AudioPlaylist newPlaylist = new AudioPlaylist();
                        for (String oldAudioId : list) {
                            String newAudioId = (String)typeMap.get(oldAudioId);
                            if (newAudioId != null) {
                                newPlaylist.addRef(newAudioId);
                            }
                        }
                        AudioPlaylist.save(playlistId, newPlaylist);
                    }
                }
            }
            // Remap references to the keys of the restored documents and pages
            String referenceDirPath = (String)docIndex.title;
            // References are read from the .Reference folder under the root that importDocuments
            // stored in the title.
            if (referenceDirPath != null) {
                Object[] refArgs = {referenceDirPath, ".Reference"};
                String referenceDirFullPath = androidx.activity.h_2.m(refArgs, 2, "%s/%s", "format(...)");
                File referenceDir = new File(referenceDirFullPath);
                if (referenceDir.exists()) {
                    String[] refFiles = referenceDir.list();
                    if (refFiles != null) {
                        int i = 0;
                        int count = refFiles.length;
                        while (i < count) {
                            String refFileItem = refFiles[i];
                            Object[] pathArgs = {referenceDirFullPath, refFileItem};
                            String refFilePath = String.format("%s/%s", Arrays.copyOf(pathArgs, 2));
                            ReferenceModel reference = ReferenceModel.ReferenceLoader.load(refFilePath);
                            if (reference != null) {
                                // The reference gets a new key before its endpoints are remapped,
                                // and that key is what both documents record below.
                                reference.regenerateKey();
                                String sourceDocIdStr = reference.getSource().getDocumentKey();
                                String sourcePageIdStr = reference.getSource().getPageKey();
                                // The source document key is mapped through entries, then its page
                                // key through that document's byParent bucket.
                                refDirPath = (String)arrayMap.get(sourceDocIdStr);
                                ArrayMap<String, DocumentIndex.Buckets> arrayMap2 = docIndex.children;
                                DocumentIndex.Buckets buckets = (DocumentIndex.Buckets)arrayMap2.get(refDirPath);
                                ArrayMap sourcePageIds;
                                String sourceTrackId = null;
                                if (buckets != null && (sourcePageIds = buckets.byParent) != null) {
                                    sourceTrackId = (String)sourcePageIds.get(sourcePageIdStr);
                                }
                                // The destination needs its document, page (byParent) and item
                                // (byName) keys all remapped.
                                String sourcePageId2 = reference.getDestination().getDocumentKey();
                                String sourcePageIdStr2 = reference.getDestination().getPageKey();
                                String sourceTrackId1 = reference.getDestination().getItemKey();
                                String destDocId2 = (String)arrayMap.get(sourcePageId2);
                                DocumentIndex.Buckets buckets2 = (DocumentIndex.Buckets)arrayMap2.get(destDocId2);
                                ArrayMap destPageIds;
                                String destTrackIdx2 = null;
                                if (buckets2 != null && (destPageIds = buckets2.byParent) != null) {
                                    destTrackIdx2 = (String)destPageIds.get(sourcePageIdStr2);
                                }
                                ArrayMap destItemIds;
                                String destTrackIdx1 = null;
                                if (buckets2 != null && (destItemIds = buckets2.byName) != null) {
                                    destTrackIdx1 = (String)destItemIds.get(sourceTrackId1);
                                }
                                // A reference is saved only when all five remapped keys are found;
                                // otherwise it is skipped and neither document records it.
                                if (refDirPath != null && sourceTrackId != null && destDocId2 != null && destTrackIdx2 != null && destTrackIdx1 != null) {
                                    reference.getSource().setDocumentAndPageKeys(refDirPath, sourceTrackId);
                                    reference.getDestination().setKeys(destDocId2, destTrackIdx2, destTrackIdx1);
                                    reference.save();
                                    List<ParentInfoItem> list2 = DocumentManager.trashedItems;
                                    FileItem fileItem = TemplateCache.findSource(refDirPath);
                                    DocumentModel source = fileItem != null ? fileItem.getDocumentObject() : null;
                                    // Each side adds the reference key and rewrites its info file;
                                    // a side whose document model is not found is skipped without
                                    // affecting the other.
                                    if (source != null) {
                                        String refDirPath2 = reference.getKey();
                                        char[] charArray = refDirPath2.toCharArray();
                                        source.addReference(new String(charArray));
                                        String infoPath = source.getInfoPath();
                                        source.saveToFile(infoPath);
                                    }
                                    FileItem fileItem2 = TemplateCache.findSource(destDocId2);
                                    DocumentModel destModel = fileItem2 != null ? fileItem2.getDocumentObject() : null;
                                    if (destModel != null) {
                                        String referenceFile = reference.getKey();
                                        char[] charArray = referenceFile.toCharArray();
                                        destModel.addReference(new String(charArray));
                                        String infoPath2 = destModel.getInfoPath();
                                        destModel.saveToFile(infoPath2);
                                    }
                                }
                            }
                            ++i;
                        }
                    }
                }
            }
            // Runs whether or not a .Reference folder exists. The extraction is deleted before
            // completion is reported.
            DocumentManager.saveDocumentList();
            FileUtilsKt.deleteRestoreBackup();
            reporter.reportRestoreComplete();
        } else {
            processDocumentAt(nextIndex, items, docIndex, reporter);
        }
    }
}
