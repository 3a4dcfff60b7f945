/*
 * Starts clearing all annotations of the open document when the user picks reset. It shows a
 * progress message, then posts a task to the window's decor view carrying the document, its page
 * list, a counter starting at 0 and the page count as total. Only onReset does anything.
 */
package app.mivevia.listeners;

import app.audio.model.AnnotationContext;
import app.pdf.PdfDocumentModel;
import app.popup.EditCallback;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.WritingFragment;

import java.util.List;

import kotlin.jvm.internal.Ref;

public final class ClearAllAnnotationsListener implements EditCallback {
    public final MiveViaActivity activity;

    public ClearAllAnnotationsListener(MiveViaActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {}

    @Override
    public final void onReset() {
        this.activity.showProgress(Integer.valueOf(R.string.clear_all_annotations));
        WritingFragment writingFragment = this.activity.writingFragment;
        PdfDocumentModel pdfDocument = writingFragment != null ? writingFragment.getDocumentModel() : null;
        List<AnnotationContext> pages = pdfDocument != null ? pdfDocument.pages : null;
        // Without a writing fragment, document model or page list there is nothing to clear, so
        // the progress just shown is dismissed at once.
        if (pdfDocument != null && pages != null) {
            String documentKey = pdfDocument.getDocumentKey();
            // Posting runs the work on a later main-thread pass, after showProgress has been
            // called; with 12 pages the total passed is 12.
            this.activity.getWindow().getDecorView().post(new WritingJumpTask(pdfDocument, this.activity, pages, new Ref.IntRef(), documentKey, pages.size()));
        } else {
            this.activity.dismissProgressAndContent();
        }
    }

    @Override
    public final void onCancel() {}
}
