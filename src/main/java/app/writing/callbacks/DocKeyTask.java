/*
 * Runnable that shows a document by key in one of two places, chosen only by the order of the
 * constructor arguments. Built as (fragment, key), it sets mode 0 and loads the key into the
 * fragment's popup note container. Built as (key, fragment), it sets mode 1 and opens the key in
 * the main PDF view, but only when it is not already the current document.
 */
package app.writing.callbacks;

import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.PopupNoteContainerLayout;

import kotlin.jvm.internal.Intrinsics;
import pdfview.PdfView;

public final class DocKeyTask implements Runnable {
    /**
     * Fixed at construction; 0 selects the popup path and any other value selects the main-view
     * path.
     */
    public final int mode;
    public final WritingFragment fragment;
    public final String docKey;

    public DocKeyTask(WritingFragment fragment, String docKey) {
        this.mode = 0;
        this.fragment = fragment;
        this.docKey = docKey;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                PopupNoteContainerLayout popupNoteContainerLayout = this.fragment.popupNoteContainer;
                if (popupNoteContainerLayout != null) {
                    popupNoteContainerLayout.loadDocument(null, this.docKey);
                }
                return;
            }
            default: {
                PdfView pdfView = this.fragment.pdfView;
                // Open the document only if it is not already the current one
                if (!Intrinsics.areEqual(this.docKey, pdfView != null ? pdfView.getCurDocumentKey() : null)) {
                    this.fragment.openDocument(null, this.docKey, null);
                }
                return;
            }
        }
    }

    /**
     * Only the swapped argument order tells this constructor apart from the first one, so changing
     * the order of the arguments at a call site changes where the document opens.
     */
    public DocKeyTask(String docKey, WritingFragment fragment) {
        this.mode = 1;
        this.docKey = docKey;
        this.fragment = fragment;
    }
}
