/*
 * Starts a PDF export of a document's pages on whatever thread runs it. run works out an output
 * folder under the share directory, releases the annotation font cache, then passes the document
 * key and page keys to DocumentManager.exportPages. A PdfSaveCallback built from the stored file
 * item, listener, activity, view state and output path takes over once the pages are exported.
 */
package app.backup;

import app.document.DocumentManager;
import app.fileitem.FileItem;
import app.fileitem.ParentInfoItem;
import app.files.FileUtilsKt;
import app.settings2.AppAnalytics;

import com.belvirix.flexcilnote.MainActivity;
import com.belvirix.flexcilnote.PdfExportCallback;
import com.belvirix.flexcilnote.PdfSaveCallback;

import java.util.ArrayList;
import java.util.List;

import pdf.annotation.AnnotationFlattener;
import pdf.annotation.LineGroup;

public final class FileItemOpener implements Runnable {
    public final FileItem fileItem;
    public final LineGroup viewState;
    public final String fileItemKey;
    public final List<String> allPageKeys;
    public final MainActivity.PdfProcessListener loadListener;
    public final MainActivity activity;

    /**
     * The listener arrives as a PdfExportCallback but is stored as a PdfProcessListener, so the
     * first type must be assignable to the second.
     */
    public FileItemOpener(FileItem fileItem, PdfExportCallback listener, MainActivity activity, LineGroup viewState, String fileItemKey, ArrayList<String> allPageKeys){
        this.fileItem = fileItem;
        this.viewState = viewState;
        this.fileItemKey = fileItemKey;
        this.allPageKeys = allPageKeys;
        this.loadListener = listener;
        this.activity = activity;
    }

    public void run() {
        int none = MainActivity.NONE;
        // This path goes only to the callback, not to exportPages.
        String path = FileUtilsKt.joinPath(FileUtilsKt.getShareDirectory(), "Documents");
        AnnotationFlattener.releaseFontCache();
        List<ParentInfoItem> parentInfoItems = DocumentManager.trashedItems;
        // Pages are built without the PDF background when the export option leaves it out.
        // The callback gets the same page key list as the merge.
        DocumentManager.exportPages(this.fileItemKey, this.allPageKeys, !AppAnalytics.pdfSettings.getIncludePdfBackground(), new PdfSaveCallback(this.fileItem, this.loadListener, this.activity, this.viewState, path, this.allPageKeys));
    }
}
