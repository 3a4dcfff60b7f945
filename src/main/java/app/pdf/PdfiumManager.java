/*
 * Opens the PDF files in a document model's attachment folder with Pdfium and keeps them in a
 * shared static map of page caches. loadDocument first opens each attachment listed in the model,
 * passing the entry's value to the PdfDocument constructor. It then opens any other files in the
 * folder with an empty string in that position. Each open holds the operationKeys lock and marks
 * its path in loadingKeys while the native open runs, and putDocument keeps the first document
 * stored under a key. closeAll clears the markers, waits for pendingLoads to reach zero, then
 * closes and forgets every open document.
 */
package app.pdf;

import android.util.ArrayMap;
import android.util.Log;

import pdfcache.PdfPageCache;

import kotlin.collections.CollectionsKt;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfError;
import com.belvirix.androidpdfium.PdfTextSearch;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PdfiumManager {
    public static boolean closing = false;
    public static boolean isLoading = false;
    /**
     * closeAll waits while this is above zero and resets it to 0 once everything is closed.
     */
    public static int pendingLoads = 0;
    /**
     * When set, TextSearchTask's cancel listener calls cancelAllOperations on this search.
     */
    public static PdfTextSearch activeSearch = null;
    /**
     * Also the lock object for every open in loadDocument; beginOperation adds keys under the same
     * lock, and closeAll clears it.
     */
    public static final ArrayList<String> operationKeys = new ArrayList<>();
    /**
     * Paths being opened right now; beginLoading waits while a path is present, and each open
     * removes its path on success and on failure.
     */
    public static final ArrayList<String> loadingKeys = new ArrayList<>();
    /**
     * Open page caches, keyed by attachment key in the first pass and by bare folder file name in
     * the second.
     */
    public static final ArrayMap<String, PdfPageCache> openDocuments = new ArrayMap<>();

    /**
     * Returns at once when the model has no document. A failure on any file logs, clears that
     * path's loading marker and returns, so the later files in both passes stay unopened.
     */
    public static void loadDocument(PdfDocumentModel docItem) {
        DocumentModel document = docItem.document;
        if (document == null) {
            return;
        }
        // list() gives null when the attachment path is not a readable directory; then only the
        // listed attachments are tried.
        String[] list = new File(document.getAttachmentPath()).list();
        List<String> fileNames = list != null ? kotlin.collections.ArraysKt.toMutableList(list) : new ArrayList<>();
        for (Map.Entry<String, String> entry : document.getAttachments().entrySet()) {
            // Files are addressed as attachmentPath/key: for example, folder /a and key b.pdf give
            // /a/b.pdf.
            String path = String.format("%s/%s", Arrays.copyOf(new Object[]{document.getAttachmentPath(), entry.getKey()}, 2));
            File file = new File(path);
            // An attachment whose file is missing still reaches the removal below, so it is not
            // tried again in the second pass.
            if (file.exists() && file.isFile()) {
                String value = entry.getValue();
                // An already open attachment key is skipped here, and its name is dropped from the
                // second pass too.
                if (isOpen(entry.getKey())) {
                    Log.w("##T Pdfium", "Warning Pdffile load duplicated");
                    fileNames.remove(entry.getKey());
                    continue;
                }
                try {
                    // beginLoading can sleep up to about five seconds (100 retries of 50 ms) while
                    // this lock is held, which stalls every other open that locks operationKeys.
                    synchronized (operationKeys) {
                        beginLoading(path);
                        Log.d("##T Pdfium", String.format("loadPdifiumFileItem!!!  file name in -  %s", Arrays.copyOf(new Object[]{path}, 1)));
                        PdfDocument pdfDocument = new PdfDocument(path, value, true);
                        Log.d("##T Pdfium", String.format("loadPdifiumFileItem!!!  file name out, %s,", Arrays.copyOf(new Object[]{path}, 1)));
                        // The marker is cleared before registration, so a thread waiting in
                        // beginLoading on this path can go on.
                        loadingKeys.remove(path);
                        // Registered under the attachment key, which the open check above also
                        // looks up.
                        putDocument(entry.getKey(), new PdfPageCache(pdfDocument, path));
                    }
                } catch (PdfError e) {
                    Log.d("##T Pdfium", String.format("loadPdifiumFileItem!!! - pdferror - file name out, %s,", Arrays.copyOf(new Object[]{path}, 1)));
                    loadingKeys.remove(path);
                    e.printStackTrace();
                    e.getErrorCode().getValue();
                    return;
                } catch (Throwable throwable) {
                    Log.d("##T Pdfium", String.format("loadPdifiumFileItem!!! - error - file name out, %s,", Arrays.copyOf(new Object[]{path}, 1)));
                    loadingKeys.remove(path);
                    throwable.printStackTrace();
                    return;
                }
            }
            // Removes the entry's name from the list of bare folder names, so the second loop only
            // opens the remaining files.
            fileNames.remove(entry.getKey());
        }
        // Second pass: names from the folder listing that no attachment entry claimed.
        if (!fileNames.isEmpty()) {
            for (String name : fileNames) {
                String path = String.format("%s/%s", Arrays.copyOf(new Object[]{document.getAttachmentPath(), name}, 2));
                File candidate = new File(path);
                if (candidate.exists() && candidate.isFile()) {
                    // Only logs; the open still goes ahead, and putDocument closes the new copy if
                    // the name is already registered.
                    if (isOpen(path)) {
                        Log.w("##T Pdfium", "Warning Pdffile load duplicated");
                    }
                    try {
                        synchronized (operationKeys) {
                            beginLoading(path);
                            Log.d("##T Pdfium", String.format("loadPdifiumFileItem!!!  file name in -  %s", Arrays.copyOf(new Object[]{path}, 1)));
                            // Folder files outside the attachment map get an empty string as the
                            // second constructor argument.
                            PdfDocument pdfDocument = new PdfDocument(path, "", true);
                            Log.d("##T Pdfium", String.format("loadPdifiumFileItem!!!  file name out, %s,", Arrays.copyOf(new Object[]{path}, 1)));
                            loadingKeys.remove(path);
                            // Stored under the bare file name, the same form of key that the first
                            // pass uses for an attachment entry.
                            putDocument(name, new PdfPageCache(pdfDocument, path));
                        }
                    } catch (PdfError e) {
                        Log.d("##T Pdfium", String.format("loadPdifiumFileItem!!! - pdferror - file name out, %s,", Arrays.copyOf(new Object[]{path}, 1)));
                        loadingKeys.remove(path);
                        e.printStackTrace();
                        e.getErrorCode().getValue();
                        return;
                    } catch (Throwable throwable) {
                        Log.d("##T Pdfium", String.format("loadPdifiumFileItem!!! - error - file name out, %s,", Arrays.copyOf(new Object[]{path}, 1)));
                        loadingKeys.remove(path);
                        throwable.printStackTrace();
                        return;
                    }
                }
            }
        }
    }

    public static boolean isOpen(String attachmentKey) {
        return openDocuments.containsKey(attachmentKey);
    }

    /**
     * Returns null for a key that is not open.
     */
    public static PdfPageCache getOpenDocument(String docKey) {
        PdfPageCache pageCache = openDocuments.containsKey(docKey) ? openDocuments.get(docKey) : null;
        return pageCache;
    }

    /**
     * First registration wins; a second document for the same key is not stored and is closed
     * here.
     */
    public static void putDocument(String attachmentKey, PdfPageCache doc) {
        if (isOpen(attachmentKey)) {
            // Putting the same instance again does nothing and must not close it, because the map
            // still holds it.
            if (openDocuments.get(attachmentKey) != doc) {
                doc.close();
            }
            return;
        }
        openDocuments.put(attachmentKey, doc);
    }

    /**
     * Closes the cache and removes the key; a key that is not open is ignored.
     */
    public static void closeDocument(String attachmentKey) {
        if (isOpen(attachmentKey)) {
            PdfPageCache pdfPageCache = openDocuments.get(attachmentKey);
            // A key mapped to null is still removed from the map.
            if (pdfPageCache != null) {
                pdfPageCache.close();
            }
            openDocuments.remove(attachmentKey);
        }
    }

    public static void closeAll() {
        try {
            // Clearing the markers first lets any thread spinning in beginLoading or
            // beginOperation stop waiting and claim its key.
            operationKeys.clear();
            loadingKeys.clear();
            int i = 0;
            // Waits up to about four seconds for pending loads before closing everything.
            while (pendingLoads > 0) {
                Log.w("PDfium", String.format("Wait in , %d", Arrays.copyOf(new Object[]{Integer.valueOf(pendingLoads)}, 1)));
                Thread.sleep(100L);
                i++;
                // On timeout it returns without closing anything, so openDocuments and
                // pendingLoads keep their values.
                if (i > 40) {
                    return;
                } else {
                    Log.w("PDfium", String.format("Wait out, %d", Arrays.copyOf(new Object[]{Integer.valueOf(pendingLoads)}, 1)));
                }
            }
            Iterator<Map.Entry<String, PdfPageCache>> it = openDocuments.entrySet().iterator();
            while (it.hasNext()) {
                // Each cache is closed before the map is cleared, so every native document is
                // released before its reference is dropped.
                it.next().getValue().close();
            }
            openDocuments.clear();
            pendingLoads = 0;
        } catch (Throwable throwable) {
            // An InterruptedException from the sleep is rethrown as it is, without wrapping.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Retries every 50 ms until key is absent from loadingKeys, then adds it. After more than 100
     * retries (about five seconds) it returns without adding the key, and the caller proceeds
     * unmarked.
     */
    public static void beginLoading(String key) throws InterruptedException {
        int i = 0;
        while (true) {
            ArrayList<String> arrayList = loadingKeys;
            if (!arrayList.contains(key)) {
                arrayList.add(key);
                return;
            } else {
                Thread.sleep(50L);
                i++;
                if (i > 100) {
                    Log.d("##T Pdfium", "waiting Timeout - startPdfLoading");
                    return;
                }
            }
        }
    }

    /**
     * Uses the same wait-then-claim loop as beginLoading, but on operationKeys. It holds the lock
     * only for the check and the add, so the sleep does not block other callers. After about five
     * seconds it returns without claiming the key.
     */
    public static void beginOperation(String docKey) throws InterruptedException {
        int i = 0;
        while (true) {
            ArrayList<String> arrayList = operationKeys;
            synchronized (arrayList) {
                if (!arrayList.contains(docKey)) {
                    arrayList.add(docKey);
                    return;
                }
            }
            Thread.sleep(50L);
            i++;
            if (i > 100) {
                Log.d("##T Pdfium", "waiting Timeout - startPdfiumOperation");
                return;
            }
        }
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
