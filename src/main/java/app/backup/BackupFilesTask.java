/*
 * Runs a whole backup as one coroutine body. It writes an info file into the staging folder, zips
 * each selected document into a .smdoc file under the temporary documents tree, and gathers the
 * recordings and cross-document references those documents use. It then zips the staging folder
 * into one timestamped archive and offers it for sharing. Progress text reaches the activity for
 * each item, and the activity's busy flag stays set until a normal return. The cancel listener's
 * flag is polled before each item, and a document that could not be zipped stops the final archive
 * from being made.
 */
package app.backup;

import android.util.Log;
import android.widget.Toast;

import androidx.collection.ArraySet;

import app.analytics.CacheUtils;
import app.audio.model.AudioPlaylist;
import backup.BackupInfo;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexciljsonmodel.jsonmodel.document.JReferenceTypeAdapter;
import com.belvirix.flexciljsonmodel.jsonmodel.document.ReferenceModel;
import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import app.document.DocumentManager;
import app.document.HiddenFileFilter;
import app.fileitem.FileItem;
import app.files.FileUtilsKt;
import app.files.ZipUtilsKt;
import app.recordings.RecordingRestorer;
import storage.StorageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.Reference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.zip.Deflater;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.ArrayIteratorKt;

@DebugMetadata(c = "com.belvirix.flexcilnote.MainActivity$onBackupFiles$1$1", f = "MainActivity.kt", l = {}, m = "invokeSuspend")
public final class BackupFilesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // Receives progress text; its busy and uiReady flags are reset when the task returns normally,
    // whether finished or cancelled.
    public final MainActivity activity;
    // Staging folder holding the info file, Recordings and .Reference; it is zipped into the final
    // archive and then deleted.
    public final String backupPath;
    public final List<FileItem> items;
    // Its canceled flag is polled before each item to stop the loop early.
    public final CancelClickListener2 cancelListener;
    // Denominator of the count text; the numerator shown is capped at this value.
    public final int totalCount;
    // Format string that takes two integers: documents reached so far and totalCount.
    public final String countFormat;
    // Format string that takes the current item's name.
    public final String nameFormat;
    // Root under which each document's ancestor folders are recreated and its .smdoc file is
    // written; the loop resets to it for every item.
    public final String tempDocumentsPath;

    public BackupFilesTask(MainActivity activity, String backupPath, List<FileItem> items, CancelClickListener2 cancelListener,
            int totalCount, String countFormat, String nameFormat, String tempDocumentsPath,
            Continuation<? super BackupFilesTask> continuation) {
        // Arity 2 matches the two-argument invoke below.
        super(2, (Continuation) continuation);
        this.activity = activity;
        this.backupPath = backupPath;
        this.items = items;
        this.cancelListener = cancelListener;
        this.totalCount = totalCount;
        this.countFormat = countFormat;
        this.nameFormat = nameFormat;
        this.tempDocumentsPath = tempDocumentsPath;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Builds a fresh instance carrying the same captured values, so each run starts with its
        // own state.
        return (Continuation<Unit>) (Continuation) new BackupFilesTask(activity, backupPath, items, cancelListener,
                totalCount, countFormat, nameFormat, tempDocumentsPath, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Creates a new instance and runs its body at once with Unit. The body never suspends, so
        // the call returns only after the backup has finished or thrown.
        return ((BackupFilesTask) (Object) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            MainActivity activity = this.activity;
            // Set before any file work. Both normal returns below clear it again, but an exception
            // leaves it set.
            activity.busy = true;
            BackupInfo backupInfo = new BackupInfo("1.0.3.35");
            String backupPath = this.backupPath;
            // The info file is written before any document. A failure while serialising is only
            // logged, but failing to open the file propagates out of the task.
            String infoPath = androidx.activity.h_2.m(new Object[]{backupPath, "info"}, 2, "%s/%s", "format(...)");
            Gson gson = new Gson();
            Writer writer = new FileWriter(infoPath);
            try {
                gson.toJson(backupInfo, writer);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sets drop duplicates, so a recording or reference shared by several documents is
            // copied once.
            ArraySet<String> audioNames = new ArraySet<>(0);
            ArraySet<String> referenceKeys = new ArraySet<>(0);
            // Keys of documents whose .smdoc was produced; used later to decide which references
            // to keep.
            ArrayList<String> documentKeys = new ArrayList<>();
            Iterator<FileItem> iterator = this.items.iterator();
            int documentCount = 0;
            // Becomes true if any loaded document could not be zipped, and then the final archive
            // is not made.
            boolean zipFailed = false;
            String documentsPath;
            CancelClickListener2 cancelListener;
            while (true) {
                boolean hasNext = iterator.hasNext();
                // Re-read on every pass so ancestor folders appended for one document do not leak
                // into the next. It also means both values are set when the loop exits.
                documentsPath = this.tempDocumentsPath;
                cancelListener = this.cancelListener;
                if (!hasNext) {
                    break;
                }
                FileItem item = iterator.next();
                // Checked after the item is taken, so a cancel skips the item that was about to be
                // processed.
                if (cancelListener.canceled) {
                    break;
                }
                if (item.isDocument()) {
                    documentCount++;
                }
                // Only documents advance the counter, but every item updates the text. Example:
                // with totalCount 3 and two documents done, a following folder item shows the
                // count 2 of 3 with the folder's name.
                int total = totalCount;
                String countText = String.format(countFormat,
                        Arrays.copyOf(new Object[]{Integer.valueOf(Math.min(total, documentCount)), Integer.valueOf(total)}, 2));
                String nameText = String.format(nameFormat, Arrays.copyOf(new Object[]{item.getName()}, 1));
                activity.showProgressText(nameText, countText);
                if (item.isDocument()) {
                    // The loaded model is stored on the item. A null result skips the item without
                    // marking the run as failed.
                    item.documentObject = DocumentModel.DocumentLoader.load(item.getInfoFilePath());
                    DocumentModel document = item.getDocumentObject();
                    if (document != null) {
                        String itemKey = item.getKey();
                        // The document is looked up again in the manager's tree. If it is not
                        // found, zipPath stays null and the run is marked failed.
                        FileItem documentItem = DocumentManager.findItemRecursive(itemKey);
                        String zipPath;
                        if (documentItem == null) {
                            zipPath = null;
                        } else {
                            documentItem.scanDocumentDir();
                            List<String> ancestorKeys = documentItem.getAncestorKeys();
                            ArrayList<Pair<String, FileItem>> ancestors = new ArrayList<>();
                            if (!ancestorKeys.isEmpty()) {
                                // each ancestor adds its folder name to the path of the ones before it
                                for (String ancestorKey : ancestorKeys) {
                                    // Ancestors missing from the tree are skipped. An unnamed
                                    // ancestor adds no folder but is still saved into the current
                                    // path. Example: folders A then B give temp/A and temp/A/B,
                                    // and the document lands in temp/A/B.
                                    FileItem ancestor = DocumentManager.findItemRecursive(ancestorKey);
                                    if (ancestor == null) {
                                        continue;
                                    }
                                    if (ancestor.getName().length() > 0) {
                                        // Names pass through sanitizeFileName, so the folder on
                                        // disk may differ from the display name.
                                        documentsPath = androidx.activity.h_2.m(
                                                new Object[]{documentsPath, DocumentManager.sanitizeFileName(ancestor.getName())},
                                                2, "%s/%s", "format(...)");
                                    }
                                    char[] chars = documentsPath.toCharArray();
                                    ancestors.add(new Pair<>(new String(chars), ancestor));
                                }
                            }
                            // Created before the ancestors save into their folders and before the
                            // zip is written there.
                            File documentsDir = new File(documentsPath);
                            if (!documentsDir.exists()) {
                                documentsDir.mkdirs();
                            }
                            String outlinesPath = androidx.activity.h_2.m(new Object[]{documentItem.getDocumentDir(), "outlines"},
                                    2, "%s/%s", "format(...)");
                            File outlinesFile = new File(outlinesPath);
                            // An empty outlines file is removed before the document folder is
                            // zipped.
                            if (outlinesFile.exists() && outlinesFile.length() <= 0L) {
                                outlinesFile.delete();
                            }
                            // Each ancestor is saved into the folder built for it, so the folder
                            // hierarchy travels with the backup.
                            for (Pair<String, FileItem> ancestor : ancestors) {
                                String path = ancestor.getFirst();
                                ancestor.getSecond().saveToDirectory(path);
                            }
                            String documentFileName = documentItem.getName() + ".smdoc";
                            String documentZipPath = androidx.activity.h_2.m(new Object[]{documentsPath, documentFileName},
                                    2, "%s/%s", "format(...)");
                            try {
                                // When a .smdoc of the same name already exists, for example from
                                // an earlier document in the same folder, a unique name is
                                // requested relative to the parent item. Errors here keep the
                                // original path.
                                if (new File(documentZipPath).exists()) {
                                    String name = documentItem.getName();
                                    Reference<?> holder = documentItem.getParent();
                                    Object held;
                                    if (holder != null) {
                                        held = holder.get();
                                    } else {
                                        held = null;
                                    }
                                    // The parent is held through a Reference; a cleared or
                                    // non-FileItem referent passes null.
                                    FileItem holderItem = held instanceof FileItem ? (FileItem) held : null;
                                    Object[] pathParts = new Object[2];
                                    pathParts[0] = documentsPath;
                                    pathParts[1] = DocumentManager.makeUniqueFileName(name, true, holderItem) + ".smdoc";
                                    documentZipPath = String.format("%s/%s", Arrays.copyOf(pathParts, 2));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String documentDir = documentItem.getDocumentDir();
                            // The document item is saved into its own folder before that folder is
                            // zipped.
                            documentItem.saveToDirectory(documentDir);
                            String attachmentPath = documentDir.concat("/attachment");
                            File attachmentDir = new File(attachmentPath);
                            boolean copiedPdf;
                            // With no attachment folder, copiedPdf is false and nothing is cleaned
                            // up after zipping.
                            if (attachmentDir.exists() && attachmentDir.length() > 0L) {
                                // The first entry accepted by the filter is the default source. It
                                // is replaced by the first subfolder whose name contains .PDF in
                                // any case.
                                File[] attachmentFiles = attachmentDir.listFiles(new HiddenFileFilter());
                                File pdfDir;
                                if (attachmentFiles != null && attachmentFiles.length != 0) {
                                    pdfDir = attachmentFiles[0];
                                } else {
                                    pdfDir = null;
                                }
                                if (attachmentFiles != null) {
                                    for (File attachment : attachmentFiles) {
                                        if (attachment.isDirectory()) {
                                            String name = attachment.getName();
                                            if (StringsKt.contains(name, ".PDF", true)) {
                                                pdfDir = attachment;
                                                break;
                                            }
                                        }
                                    }
                                }
                                File[] pdfFiles;
                                if (pdfDir != null) {
                                    pdfFiles = pdfDir.listFiles();
                                } else {
                                    pdfFiles = null;
                                }
                                // Each file of that source is copied into attachment/PDF.
                                // copiedPdf stays true only if every copy succeeds, and a missing
                                // or unlistable source leaves it true.
                                if (pdfFiles != null) {
                                    Iterator pdfIterator = ArrayIteratorKt.iterator(pdfFiles);
                                    copiedPdf = true;
                                    while (pdfIterator.hasNext()) {
                                        File pdfFile = (File) pdfIterator.next();
                                        // Only regular files are copied; subfolders of the source
                                        // are skipped.
                                        if (pdfFile.isFile() && pdfFile.exists()) {
                                            String targetPath = android.support.v4.media.session.b_2.u(attachmentPath, "/PDF/",
                                                    pdfFile.getName());
                                            String absolutePath = pdfFile.getAbsolutePath();
                                            copiedPdf &= FileUtilsKt.copyFile(absolutePath, targetPath);
                                        }
                                    }
                                } else {
                                    copiedPdf = true;
                                }
                            } else {
                                copiedPdf = false;
                            }
                            StorageHelper zipHelper = new StorageHelper(0);
                            // The document folder, including any attachment/PDF copies, is zipped
                            // to the .smdoc path; a null result marks the run as failed below.
                            zipPath = ZipUtilsKt.zipFile(documentDir, documentZipPath, Boolean.FALSE, zipHelper);
                            // The attachment/PDF copy is needed only inside the zip, so after a
                            // fully successful copy it is removed. A failed delete is only logged.
                            if (copiedPdf) {
                                String pdfCopyPath = documentDir.concat("/attachment/PDF");
                                File pdfCopyDir = new File(pdfCopyPath);
                                if (pdfCopyDir.exists() && !FilesKt.deleteRecursively(pdfCopyDir)) {
                                    Log.d("DocumentManager", "Failed to delete file.");
                                }
                            }
                        }
                        // Only zipped documents add their key and references, so a failed document
                        // contributes no references.
                        if (zipPath != null) {
                            documentKeys.add(document.getKey());
                            List<String> references = document.getReferences();
                            if (references != null) {
                                Collection<String> collection = references;
                                if (!collection.isEmpty()) {
                                    referenceKeys.addAll(collection);
                                }
                            }
                        } else {
                            zipFailed = true;
                        }
                        // Playlist tracks are gathered even when the zip failed, although the
                        // final archive is then not made.
                        AudioPlaylist playlist = AudioPlaylist.load(document.getKey());
                        List<String> tracks;
                        if (playlist != null) {
                            tracks = playlist.refs;
                        } else {
                            tracks = null;
                        }
                        if (tracks != null) {
                            for (String track : tracks) {
                                audioNames.add(track);
                            }
                        }
                    }
                }
            }
            // On cancel, the documents tree is wiped and recreated empty, and no recordings,
            // references or archive are written.
            if (cancelListener.canceled) {
                activity.hideProgress();
                activity.busy = false;
                activity.uiReady = true;
                File documentsDir = new File(documentsPath);
                if (documentsDir.exists()) {
                    FilesKt.deleteRecursively(documentsDir);
                    documentsDir.mkdirs();
                }
                return Unit.INSTANCE;
            }
            try {
                // Recordings are copied into a freshly emptied Recordings folder of the staging
                // path. Any failure is logged and the backup carries on without them.
                if (!audioNames.isEmpty()) {
                    String title = activity.getResources().getString(R.string.progressing_audio_backup_title);
                    String message = activity.getResources().getString(R.string.progressing_audio_backup_msg);
                    activity.showProgressText(title, message);
                    String recordingsPath = String.format("%s/%s", Arrays.copyOf(new Object[]{backupPath, "Recordings"}, 2));
                    File recordingsDir = new File(recordingsPath);
                    if (recordingsDir.exists()) {
                        FilesKt.deleteRecursively(recordingsDir);
                        recordingsDir.mkdir();
                    } else {
                        recordingsDir.mkdir();
                    }
                    Iterator<String> audioIterator = audioNames.iterator();
                    while (audioIterator.hasNext()) {
                        RecordingRestorer.copyAudio(recordingsPath, audioIterator.next());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The .Reference folder is created even when no reference is kept.
            String referenceDir = androidx.activity.h_2.m(new Object[]{backupPath, ".Reference"}, 2, "%s/%s", "format(...)");
            File referenceDirFile = new File(referenceDir);
            if (!referenceDirFile.exists()) {
                referenceDirFile.mkdirs();
            }
            ArrayList<ReferenceModel> backupReferences = new ArrayList<>();
            if (!referenceKeys.isEmpty()) {
                Iterator<String> keyIterator = referenceKeys.iterator();
                while (keyIterator.hasNext()) {
                    Object[] pathParts = new Object[2];
                    String key = keyIterator.next();
                    // Each reference is read as JSON from key.references in the reference store
                    // under the files directory, using the custom type adapter. A missing or
                    // unparsable file skips the key.
                    pathParts[0] = androidx.activity.h_2.m(new Object[]{CacheUtils.filesDirPath, "Belvirix/Reference"}, 2, "%s/%s",
                            "format(...)");
                    pathParts[1] = key.concat(".references");
                    String referencePath = androidx.activity.h_2.m(pathParts, 2, "%s/%s", "format(...)");
                    File referenceFile = new File(referencePath);
                    ReferenceModel reference;
                    if (referenceFile.isFile() && referenceFile.exists()) {
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(ReferenceModel.class, new JReferenceTypeAdapter());
                        Gson referenceGson = builder.create();
                        FileReader reader = new FileReader(referencePath);
                        try {
                            reference = referenceGson.fromJson(reader, ReferenceModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            reference = null;
                        }
                    } else {
                        reference = null;
                    }
                    if (reference == null) {
                        continue;
                    }
                    // keep only references whose source and destination are both backed up
                    for (String sourceKey : documentKeys) {
                        // Matching is by substring of the URIs. The first backed-up key found in
                        // the source URI ends the source search, and the reference is added once
                        // for each backed-up key found in the destination URI.
                        if (StringsKt.contains(reference.getSource().getUri(), sourceKey, false)) {
                            for (String destinationKey : documentKeys) {
                                if (StringsKt.contains(reference.getDestination().getUri(), destinationKey, false)) {
                                    backupReferences.add(reference);
                                }
                            }
                            break;
                        }
                    }
                }
            }
            if (!backupReferences.isEmpty()) {
                Iterator<ReferenceModel> referenceIterator = backupReferences.iterator();
                while (referenceIterator.hasNext()) {
                    ReferenceModel reference = referenceIterator.next();
                    // The folder is checked again before each reference is written.
                    File targetDir = new File(referenceDir);
                    if (!targetDir.exists() || !targetDir.isDirectory()) {
                        targetDir.mkdirs();
                    }
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(ReferenceModel.class, new JReferenceTypeAdapter());
                    Gson referenceGson = builder.create();
                    StringWriter stringWriter = new StringWriter();
                    try {
                        // Serialised through the same adapter. A failure skips this reference, and
                        // an empty result writes nothing.
                        referenceGson.toJson(reference, stringWriter);
                        stringWriter.flush();
                        stringWriter.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    String json = stringWriter.toString();
                    if (json.length() != 0) {
                        Object[] pathParts = new Object[2];
                        pathParts[0] = referenceDir;
                        // The output file is named from the reference's own key.
                        pathParts[1] = reference.getKey() + ".references";
                        String referencePath = androidx.activity.h_2.m(pathParts, 2, "%s/%s", "format(...)");
                        byte[] bytes = json.getBytes();
                        // A single deflate call writes into a buffer sixteen times the input
                        // length. Level -1 is the default level, and true selects raw deflate
                        // without the zlib header or checksum.
                        byte[] deflated = new byte[bytes.length * 16];
                        Deflater deflater = new Deflater(-1, true);
                        deflater.setInput(bytes);
                        deflater.finish();
                        int deflatedLength = deflater.deflate(deflated);
                        // Example: a 300-byte JSON gives the header 2C 01 00 00 00 00 00 00,
                        // followed by the deflated bytes.
                        long originalLength = bytes.length;
                        // 8-byte little-endian original length followed by the raw deflate data
                        byte[] header = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putLong(originalLength).array();
                        int headerLength = header.length;
                        int totalLength = headerLength + deflatedLength;
                        byte[] output = new byte[totalLength];
                        System.arraycopy(header, 0, output, 0, headerLength);
                        System.arraycopy(deflated, 0, output, headerLength, deflatedLength);
                        // Bytes are staged in a memory stream and copied to the file in one write;
                        // the file stream is closed even if that fails.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream(totalLength);
                        FileOutputStream fileStream = new FileOutputStream(referencePath);
                        try {
                            stream.write(output, 0, totalLength);
                            stream.writeTo(fileStream);
                            stream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            fileStream.close();
                        }
                    }
                }
                backupReferences.size();
            }
            // The backup folder under the files directory is emptied first, so only the newest
            // archive stays there.
            String backupDir = FileUtilsKt.joinPath(CacheUtils.filesDirPath, "backup");
            File backupDirFile = new File(backupDir);
            if (backupDirFile.exists()) {
                FilesKt.deleteRecursively(backupDirFile);
                backupDirFile.mkdirs();
            } else {
                backupDirFile.mkdirs();
            }
            // The pattern contains no colons, so the file name stays valid on file systems that
            // reject them.
            String timestamp = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss").format(Long.valueOf(System.currentTimeMillis()));
            String backupFileName = "StudyMini Backup " + timestamp + ".studymini";
            String backupFilePath = android.support.v4.media.session.b_2.u(backupDir, "/", backupFileName);
            boolean compressed;
            // The archive is made only if every loaded document zipped. A thrown error is logged
            // and leaves compressed false.
            if (!zipFailed) {
                compressed = false;
                try {
                    compressed = ZipUtilsKt.zipFile(backupPath, backupFilePath, Boolean.TRUE, null) != null;
                    activity.hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.hideProgress();
                    activity.busy = false;
                    activity.uiReady = true;
                }
            } else {
                compressed = false;
            }
            // The staging folder is deleted whether or not the archive was made.
            File backupSource = new File(backupPath);
            if (backupSource.exists()) {
                FilesKt.deleteRecursively(backupSource);
            }
            activity.hideProgress();
            activity.busy = false;
            activity.uiReady = true;
            // Sharing is posted to the decor view's queue, so it runs on the UI thread; otherwise
            // a short toast reports the failure.
            if (compressed) {
                activity.getWindow().getDecorView().post(new ShareOrRestoreRunnable(backupFilePath, activity, backupFileName));
            } else {
                Toast.makeText(activity, "Backup compress Failed", Toast.LENGTH_SHORT).show();
            }
            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // lets checked exceptions pass through, as the Kotlin code did
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
