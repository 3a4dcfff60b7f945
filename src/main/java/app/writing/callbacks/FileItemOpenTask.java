/*
 * Runnable that opens a file item in the writing fragment's PDF view. An item with no document
 * object is first treated as lost: its references are reloaded and an analytics event is logged
 * with its name. If the item has a document key, the key is registered as opened, a tab is added,
 * and tabs and toolbar are refreshed. The task then drops pending handler message 1 when a
 * document is already shown and clears the view's state. It rebuilds the view through
 * PdfView.Builder with fresh view settings and the fragment's page key, sets the start page, and
 * finally calls openFileItem on that same view.
 */
package app.writing.callbacks;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.toolbar.doctabbar.DocTabListViewLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import java.io.File;
import java.util.Objects;

import com.google.firebase.analytics.FirebaseAnalytics;
import app.document.OpenedDocumentStore;
import app.fileitem.FileItem;
import pdfview.PdfView;
import app.viewsettings.ViewSettings;
import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;

public final class FileItemOpenTask implements Runnable {
    public final FileItem fileItem;
    public final WritingFragment fragment;
    /**
     * The page to show once the file opens; it may be null and is passed on unchanged.
     */
    public final Integer pageIndex;

    public FileItemOpenTask(FileItem fileItem, WritingFragment writingFragment, Integer pageIndex, String key, boolean bIsEntrySmall) {
        this.fileItem = fileItem;
        this.fragment = writingFragment;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void run() {
        FileItem fileItem = this.fileItem;
        WritingFragment writingFragment = this.fragment;

        // A document without model or object whose info file is missing or too small is treated as lost.
        boolean corrupted = false;
        // An item that already has a document object is never marked lost.
        if (fileItem.getDocumentObject() == null) {
            String infoFilePath = fileItem.getInfoFilePath();
            File file = new File(infoFilePath);
            if (!file.isFile() || !file.exists() || file.length() < 256L || fileItem.getDocumentObject() == null) {
                corrupted = true;
            }
        }

        if (corrupted) {
            // References are reloaded before getDocumentObject is called again below to read the
            // key.
            fileItem.loadReferences();
            String n = fileItem.getName();
            if (n == null) {
                // A null name is logged as the literal text "null".
                n = "null";
            }

            MiveViaActivity wv = null;
            FragmentActivity parentActivity = writingFragment.getActivity();
            if (parentActivity instanceof MiveViaActivity) {
                wv = (MiveViaActivity) parentActivity;
            }

            // The event is sent only when the host is a MiveViaActivity, which also serves as the
            // Context for FirebaseAnalytics.
            if (wv != null) {
                Bundle params = new Bundle();
                params.putString("result", n);
                params.putString("func", "writingviewactivity");
                FirebaseAnalytics.getInstance(wv).logEvent("recoverLossJDocument", params);
            }
        }

        String fileKey = null;
        DocumentModel documentModel = fileItem.getDocumentObject();
        if (documentModel != null) {
            fileKey = documentModel.getKey();
        }
        // Without a key no tab is added and tabs and toolbar are not refreshed, but the file is
        // still opened below.
        if (fileKey != null) {
            OpenedDocumentStore.open(fileKey);
            DocTabListViewLayout mDocTabListView = writingFragment.docTabListLayout;
            if (mDocTabListView != null) {
                mDocTabListView.addTab(fileKey);
            }

            writingFragment.reloadTabs();
            writingFragment.refreshToolbar(false);
        }

        PdfView pdfView = writingFragment.pdfView;
        // Message 1 is removed only when the view already holds a document key; removeMessages
        // drops every pending message with that code from the handler's queue.
        boolean needClean = (pdfView != null ? pdfView.getCurDocumentKey() : null) != null;
        if (needClean && writingFragment.handler != null) {
            writingFragment.handler.removeMessages(1);
        }

        AnnotationPDFView annotationPdfView = writingFragment.pdfView;
        if (annotationPdfView != null) {
            annotationPdfView.clearState();
        }

        ViewSettings viewSettings = new ViewSettings();
        AnnotationPDFView builderTarget = writingFragment.pdfView;
        // If the fragment has no PDF view, a NullPointerException is thrown here and nothing is
        // built or opened.
        Objects.requireNonNull(builderTarget);
        PdfView.Builder builder = new PdfView.Builder(builderTarget);
        builder.fragment = writingFragment;
        builder.restoreState = true;
        builder.viewSettings = viewSettings;
        builder.pageKey = writingFragment.getPageKey();
        builder.build();

        PdfView pdfView2 = writingFragment.pdfView;
        Objects.requireNonNull(pdfView2);
        // The start page is set before openFileItem is called.
        pdfView2.initialPageIndex = this.pageIndex;

        PdfView pdfView3 = writingFragment.pdfView;
        Objects.requireNonNull(pdfView3);
        pdfView3.openFileItem(fileItem);
    }
}
