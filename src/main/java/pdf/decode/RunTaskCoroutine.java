/*
 * Background body of a decode run. It opens every PDF of the document's attachment directory,
 * records each one as a PdfPageCache, then reports success or the first failure. Keys of the
 * document's attachment map are opened first with their stored passwords and crossed off a listing
 * of the directory; the names that remain are opened without a stored password. Each open holds
 * PdfiumManager.operationKeys and is bracketed by beginLoading and removal from loadingKeys.
 * Results reach the main thread only through RunTaskSuccessCallback and RunTaskErrorCallback.
 */
package pdf.decode;

import android.util.Log;

import app.pdf.PdfiumManager;
import pdfcache.PdfPageCache;

import android.support.v4.media.session.b_2;

import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfError;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

@DebugMetadata(c = "com.belvirix.pdfviewlib.pdfviewer.task.DecodingAsyncTask$runTask$1", f = "DecodingAsyncTask.kt", l = {}, m = "invokeSuspend")
public final class RunTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DecodingAsyncTask task;

    public RunTaskCoroutine(DecodingAsyncTask task, Continuation continuation) {
        super(2, continuation);
        this.task = task;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RunTaskCoroutine(this.task, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((RunTaskCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        DecodingAsyncTask task = this.task;
        // Both callbacks are built up front, and each launches a main-dispatcher coroutine, so
        // this body never changes the view itself.
        RunTaskSuccessCallback onSuccess = new RunTaskSuccessCallback(task);
        RunTaskErrorCallback onError = new RunTaskErrorCallback(this.task);
        // The view is checked once at the start and not again between files.
        if (task.pdfViewRef.get() != null) {
            // File.list returns null when the path is not a readable directory; the empty list
            // used then means only attachments are tried.
            String[] fileNames = new File(task.document.getAttachmentPath()).list();
            List<String> fileList;
            if (fileNames != null) {
                fileList = ArraysKt.toMutableList(fileNames);
            } else {
                fileList = new ArrayList<>();
            }
            // attached files first, each with its own password
            Iterator<Map.Entry<String, String>> iterator = task.document.getAttachments().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                // loading is true while one entry is processed and is reset after it, on the error
                // returns as well.
                task.loading = true;
                String subPath = entry.getKey();
                // Example: attachment path docs with key a.pdf gives docs/a.pdf.
                String filePath = String.format("%s/%s", task.document.getAttachmentPath(), subPath);
                task.currentSubPath = subPath;
                // Entries for which b_2.E returns false are skipped without a message, but are
                // still removed from the directory list below.
                if (b_2.E(filePath)) {
                    String password = entry.getValue();
                    // A path that is already open is only logged and is then opened again, and
                    // task.documents holds the new cache under that key.
                    if (PdfiumManager.isOpen(filePath)) {
                        Log.w("##T Pdfium", "Warning Pdffile load duplicated");
                    }
                    try {
                        // Opens are serialized across every caller that locks
                        // PdfiumManager.operationKeys.
                        synchronized (PdfiumManager.operationKeys) {
                            PdfiumManager.beginLoading(filePath);
                            String inMessage = String.format("doInBackground!!! attached file name in -  %s",
                                    filePath);
                            Log.d("##T Pdfium", inMessage);
                            PdfDocument pdfDocument = new PdfDocument(filePath, password, true);
                            String outMessage = String.format("doInBackground!!! attached file name out, %s,",
                                    filePath);
                            Log.d("##T Pdfium", outMessage);
                            // Removed from loadingKeys as soon as the open returns, before the
                            // cache is built; the catch blocks repeat the removal for the failure
                            // path.
                            PdfiumManager.loadingKeys.remove(filePath);
                            PdfPageCache pageCache = new PdfPageCache(pdfDocument, filePath);
                            // Registered globally by sub path and in the task, whose map
                            // onPostExecute later reads.
                            PdfiumManager.putDocument(subPath, pageCache);
                            task.documents.put(subPath, pageCache);
                        }
                    } catch (PdfError e) {
                        PdfiumManager.loadingKeys.remove(filePath);
                        e.printStackTrace();
                        task.loading = false;
                        onError.invoke(e);
                        return Unit.INSTANCE;
                    } catch (Throwable e) {
                        PdfiumManager.loadingKeys.remove(filePath);
                        e.printStackTrace();
                        task.loading = false;
                        onError.invoke(e);
                        return Unit.INSTANCE;
                    }
                }
                // Crossing the attachment off keeps the second loop from opening it again without
                // its password. Example: listing [a.pdf, b.pdf] with attachments {a.pdf} leaves
                // only b.pdf for the second loop.
                fileList.remove(subPath);
                task.loading = false;
            }
            // remaining files of the document directory, without password
            if (!fileList.isEmpty()) {
                Iterator<String> fileIterator = fileList.iterator();
                while (fileIterator.hasNext()) {
                    String fileName = fileIterator.next();
                    task.loading = true;
                    String filePath = String.format("%s/%s", task.document.getAttachmentPath(), fileName);
                    task.currentSubPath = fileName;
                    // Same guard, duplicate warning, locking and failure handling as the
                    // attachment loop, applied to the remaining names.
                    if (b_2.E(filePath)) {
                        if (PdfiumManager.isOpen(filePath)) {
                            Log.w("##T Pdfium", "Warning Pdffile load duplicated");
                        }
                        try {
                            synchronized (PdfiumManager.operationKeys) {
                                PdfiumManager.beginLoading(filePath);
                                String inMessage = String.format("doInBackground!!! dir file name in -  %s",
                                        filePath);
                                Log.d("##T Pdfium", inMessage);
                                PdfDocument pdfDocument = new PdfDocument(filePath, "", true);
                                String outMessage = String.format("doInBackground!!! dir file name out, %s,",
                                        filePath);
                                Log.d("##T Pdfium", outMessage);
                                PdfiumManager.loadingKeys.remove(filePath);
                                PdfPageCache pageCache = new PdfPageCache(pdfDocument, filePath);
                                PdfiumManager.putDocument(fileName, pageCache);
                                task.documents.put(fileName, pageCache);
                            }
                        } catch (PdfError e) {
                            PdfiumManager.loadingKeys.remove(filePath);
                            e.printStackTrace();
                            task.loading = false;
                            onError.invoke(e);
                            return Unit.INSTANCE;
                        } catch (Throwable e) {
                            PdfiumManager.loadingKeys.remove(filePath);
                            e.printStackTrace();
                            task.loading = false;
                            onError.invoke(e);
                            return Unit.INSTANCE;
                        }
                    }
                    task.loading = false;
                }
            }
            // Cleared only on success; after a failure, currentSubPath keeps the failing file's
            // key for onPostExecute.
            task.currentSubPath = null;
            onSuccess.invoke();
        } else {
            // A collected view is reported as an error, so onPostExecute runs, finds the view gone
            // and does nothing.
            onError.invoke(new NullPointerException("pdfView == null"));
        }
        return Unit.INSTANCE;
    }
}
