/*
 * Runnable with two behaviours, chosen by the order of the constructor arguments. Built as
 * (fragment, key), mode 0 shows the host activity's outline panel and passes the key to the
 * bookmark store's state callback. Built as (key, fragment), mode 1 opens the document in the main
 * PDF view unless it is already current, and sends protected documents to a posted fragment action
 * with code 5 instead.
 */
package app.writing.callbacks;

import android.view.View;
import androidx.fragment.app.FragmentActivity;
import com.belvirix.flexcilnote.activities.MiveViaActivity;

import com.belvirix.flexciljsonmodel.jsonmodel.document.DocumentModel;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import app.document.DocumentManager;
import kotlin.jvm.internal.Intrinsics;
import app.pdf.PdfDocumentModel;
import pdfview.PdfView;
import kotlin.text.StringsKt;

public final class OutlineOpenTask implements Runnable {

    public final int mode;
    public final WritingFragment fragment;
    public final String outlineKey;

    public OutlineOpenTask(WritingFragment fragment, String outlineKey) {
        this.mode = 0;
        this.fragment = fragment;
        this.outlineKey = outlineKey;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                FragmentActivity hostActivity = this.fragment.getActivity();
                // A host that is not a MiveViaActivity, or a fragment without an activity, turns
                // this mode into a no-op.
                if (hostActivity instanceof MiveViaActivity) {
                    ((MiveViaActivity) hostActivity).showOutlinePanel();
                    // The panel's outline listener scrolls its list to the key (onLoaded).
                    PageStateCallback outlineState = ((MiveViaActivity) hostActivity).bookmarkStore.state;
                    if (outlineState != null) {
                        outlineState.onLoaded(this.outlineKey);
                    }
                }
                return;
            }
            default:
                // A null key opens nothing, and a key equal to the current document skips
                // reopening it.
                if (this.outlineKey != null) {
                    PdfView pdfView = this.fragment.pdfView;
                    if (!Intrinsics.areEqual(this.outlineKey, pdfView != null ? pdfView.getCurDocumentKey() : null)) {
                        // Protection is read from DocumentManager's record; a document it does not
                        // know is treated as unprotected and opened.
                        PdfDocumentModel pdfDocumentModel = DocumentManager.findDocumentItem(this.outlineKey);
                        DocumentModel documentModel;
                        String protectionKey;
                        if (pdfDocumentModel != null && (documentModel = pdfDocumentModel.document) != null) {
                            protectionKey = documentModel.getCopyright();
                        } else {
                            protectionKey = null;
                        }
                        // A protected document is not opened directly
                        if (protectionKey != null && !StringsKt.isBlank(protectionKey)) {
                            View view = this.fragment.rootView;
                            if (view != null) {
                                // Posted rather than run at once, so the action executes after
                                // this task returns; with no root view, the document is neither
                                // opened nor handled.
                                view.post(new FragmentActionRunnable(this.fragment, 5));
                            }
                        } else {
                            this.fragment.openDocument(null, this.outlineKey, null);
                        }
                    }
                }
                return;
        }
    }

    public OutlineOpenTask(String outlineKey, WritingFragment fragment) {
        this.mode = 1;
        this.outlineKey = outlineKey;
        this.fragment = fragment;
    }
}
