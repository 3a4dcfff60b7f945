/*
 * Holds the state of one decode run over a document's files and applies its outcome to the view on
 * the main thread. RunTaskCoroutine fills `documents`, `loading` and `currentSubPath` while it
 * opens files. RunTaskSuccessCallback or RunTaskErrorCallback then launch a coroutine that calls
 * onPostExecute with a null or non-null Throwable. The view is held weakly, so once it has been
 * collected onPostExecute leaves everything untouched.
 */
package pdf.decode;

import android.util.ArrayMap;
import android.util.Log;

import app.pdf.PdfDocumentModel;
import app.pdf.PdfiumManager;
import app.fileitem.FileItem;
import pdfcache.PdfPageCache;
import pdfview.PdfView;

import com.belvirix.androidpdfium.PdfError;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class DecodingAsyncTask {
    /**
     * Read only in the success path of onPostExecute; when true, the opened caches are closed
     * instead of being handed to the view.
     */
    public boolean cancelled = false;
    public boolean loading;
    /**
     * Key of the file being opened, or null after every file has opened; onPostExecute reads it
     * through the view's task to tell the password listener which file failed.
     */
    public String currentSubPath = null;
    public final DocumentModel document;
    /**
     * Weak reference, so every reader must handle get() returning null.
     */
    public final WeakReference<PdfView> pdfViewRef;
    /**
     * Opened page caches keyed by sub path, which is either an attachment key or a directory file
     * name; both success branches of onPostExecute empty it.
     */
    public final ArrayMap<String, PdfPageCache> documents = new ArrayMap<>();

    public DecodingAsyncTask(DocumentModel documentModel, PdfView pdfView) {
        Intrinsics.checkNotNullParameter(pdfView, "pdfView");
        this.document = documentModel;
        this.pdfViewRef = new WeakReference<>(pdfView);
    }

    /**
     * Called from coroutines launched on the main dispatcher, where it changes the view's state
     * and requests redraws.
     */
    public static final void onPostExecute(DecodingAsyncTask decodingAsyncTask, Throwable th) {
        // PdfSearchDelegate.willStart sets this flag and the terminal search events clear it;
        // while it is set, the outcome is only logged and the view is left as it is.
        if (PdfiumManager.closing) {
            Log.w("Quit", "onPostExecute - PDFSyncObject will Quit");
        } else {
            PdfView pdfView = decodingAsyncTask.pdfViewRef.get();
            if (pdfView != null) {
                if (th != null) {
                    Log.w("PDFView", "load pdf error", th);
                    pdfView.state = PdfView.ViewState.ERROR;
                    pdfView.recycle();
                    pdfView.invalidate();
                    PdfError pdfError;
                    if (th instanceof PdfError) {
                        pdfError = (PdfError) th;
                    } else {
                        pdfError = null;
                    }
                    // Only a PdfError whose code value is 4 goes to onPasswordRequired; any other
                    // Throwable, including one that is not a PdfError, goes to onLoadError.
                    if (pdfError != null && pdfError.getErrorCode().getValue() == 4) {
                        DecodingAsyncTask decodingTask = pdfView.decodingTask;
                        // Read from the view's own decodingTask field, and null when that field is
                        // null.
                        String subPath = decodingTask != null ? decodingTask.currentSubPath : null;
                        PdfView.PdfViewListener pdfViewListener = pdfView.listener;
                        if (pdfViewListener != null) {
                            String name = null;
                            PdfDocumentModel documentModel = pdfView.documentModel;
                            if (documentModel != null) {
                                FileItem record = documentModel.getFileItem();
                                // The name stays null when there is no document model, and becomes
                                // empty when the file item or its name is null.
                                if (record == null || (name = record.getName()) == null) {
                                    name = "";
                                }
                            }
                            pdfViewListener.onPasswordRequired(name, subPath);
                        }
                    } else {
                        PdfView.PdfViewListener pdfViewListener = pdfView.listener;
                        if (pdfViewListener != null) {
                            pdfViewListener.onLoadError();
                        } else {
                            Log.e("PDFView", "load pdf error", th);
                        }
                    }
                } else {
                    Log.d("##T Pdfium Decoding", "postExecute out");
                    boolean cancelled = decodingAsyncTask.cancelled;
                    ArrayMap<String, PdfPageCache> documents = decodingAsyncTask.documents;
                    // Cancelled run: each cache is closed before the map is emptied, so nothing
                    // reaches the view.
                    if (cancelled) {
                        for (Map.Entry<String, PdfPageCache> entry : documents.entrySet()) {
                            entry.getValue().close();
                        }
                        documents.clear();
                        Log.d("##T Pdfium Decoding", "postExecute cancled");
                    } else {
                        // Only the sub path keys go to loadDocuments; the map is then cleared
                        // without closing its caches, unlike in the cancelled branch.
                        ArrayList<String> loadedPaths = new ArrayList<>();
                        for (Map.Entry<String, PdfPageCache> entry : documents.entrySet()) {
                            loadedPaths.add(entry.getKey());
                        }
                        pdfView.loadDocuments(loadedPaths);
                        documents.clear();
                    }
                }
            }
        }
    }
}
