/*
 * Click listener whose action code, fixed at construction, picks one of three responses: undo on
 * the annotation PDF view, redo on it, or, for any other code, entering pen mode unless gesture
 * mode is on. Undo and redo each first ask the view for a target page index and hand that index to
 * the matching call, so the edit applies to that page.
 */
package app.writing.callbacks;

import android.view.View;

import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import app.settings.AppSettings;

public final class AnnotationPageClick implements View.OnClickListener {

    /**
     * 0 means undo and 1 means redo; every other value goes to the pen-mode branch.
     */
    public final int action;
    public final WritingFragment fragment;

    public AnnotationPageClick(WritingFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        WritingFragment fragment = this.fragment;
        switch (i) {
            case 0: {
                AnnotationPDFView pdfView = fragment.pdfView;
                if (pdfView != null) {
                    // Undo passes true here while redo passes false; the returned index is the
                    // page that undo acts on.
                    int findNeighborPage = pdfView.getTargetPageIndex(true);

                    AnnotationPDFView d = fragment.pdfView;
                    if (d != null) {
                        d.undo(findNeighborPage);
                    }
                }

                return;
            }
            case 1: {
                AnnotationPDFView pdfView = fragment.pdfView;
                if (pdfView != null) {
                    int findNeighborPage = pdfView.getTargetPageIndex(false);
                    AnnotationPDFView d = fragment.pdfView;
                    if (d != null) {
                        d.redo(findNeighborPage);
                    }
                }

                return;
            }
            default: {
                // In gesture mode the click does nothing.
                boolean isGestureMode = AppSettings.isGestureMode();
                if (!isGestureMode) {
                    fragment.enterPenMode();
                }

                return;
            }
        }
    }
}
