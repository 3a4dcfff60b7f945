/*
 * Edit callback for an outline entry whose only active action is reset, which deletes that outline
 * from the document shown in the writing fragment. After the removal, the page index's state
 * callback gets onDone, then onFailed with the returned message when removeOutline reports one.
 * Cancel and confirm do nothing.
 */
package app.mivevia.listeners;

import app.pdf.PdfDocumentModel;
import app.popup.EditCallback;
import app.writing.callbacks.AnnotationPageIndex;
import app.writing.callbacks.PageStateCallback;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import kotlin.jvm.internal.Intrinsics;

import outline.OutlineNode;

import pdfview.PdfView;

public final class WritingOutlineListener implements EditCallback {

    public final OutlineNode outline;
    public final MiveViaActivity activity;

    public WritingOutlineListener(MiveViaActivity miveViaActivity, OutlineNode outlineNode) {
        this.activity = miveViaActivity;
        this.outline = outlineNode;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onReset() {
        // Each link in the chain (fragment, PDF view, document, page index, state) may be null,
        // and a null one silently stops everything after it.
        WritingFragment writingFragment = this.activity.writingFragment;
        if (writingFragment != null) {
            Intrinsics.checkNotNullParameter(this.outline, "outline");
            PdfView pdfView = writingFragment.pdfView;
            if (pdfView != null) {
                PdfDocumentModel pdfDocumentItem = pdfView.getPdfDocumentItem();
                if (pdfDocumentItem != null) {
                    // A non-null return is passed to onFailed as the message; null leads to onDone
                    // alone.
                    String removeOutline = pdfDocumentItem.removeOutline(this.outline, true);
                    AnnotationPageIndex pageIndex = writingFragment.getAnnotationPageIndex();
                    if (pageIndex != null) {
                        PageStateCallback pageStateCallback = pageIndex.state;
                        if (pageStateCallback != null) {
                            // onDone comes first even on failure, so a listener receives both
                            // calls, in that order.
                            pageStateCallback.onDone();
                        }

                        if (removeOutline != null) {
                            PageStateCallback pageStateCallback2 = pageIndex.state;
                            if (pageStateCallback2 != null) {
                                pageStateCallback2.onFailed(removeOutline);
                            }

                        }
                    }

                }

            }

        }
    }

}
