/*
 * Click listener for the writing screen's menu buttons. Its action code picks reloading the
 * fragment's content, redoing on the annotation view, showing the host's options menu, or, for any
 * other code, leaving text editing and setting up PDF navigation. The navigation branch reads the
 * current file item and page keys before dismissing the edit text, then passes both keys, with
 * false, to the popup callback.
 */
package app.writing.callbacks;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.belvirix.flexcilnote.activities.MiveViaActivity;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import app.editor.text.EditTextSelectionManager;
import pdfview.PdfView;

public final class WritingMenuClick implements View.OnClickListener {

    /**
     * Values 0 to 2 select a branch; other values run the navigation step.
     */
    public final int action;

    public final WritingFragment fragment;

    public WritingMenuClick(WritingFragment writingFragment, int action) {
        this.action = action;
        this.fragment = writingFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        WritingFragment fragment = this.fragment;
        switch (i) {
            case 0: {
                fragment.reloadContent();

                return;
            }
            case 1: {
                AnnotationPDFView pdfView = fragment.pdfView;
                if (pdfView != null) {
                    // The target page index is requested with true and passed to redo.
                    int findNeighborPage = pdfView.getTargetPageIndex(true);

                    AnnotationPDFView d = fragment.pdfView;
                    if (d != null) {
                        d.redo(findNeighborPage);
                    }
                }

                return;
            }
            case 2: {
                // Only a MiveViaActivity host can show the options menu; any other host or a
                // null activity is ignored.
                FragmentActivity activity = fragment.getActivity();
                MiveViaActivity miveViaActivity = activity instanceof MiveViaActivity ? (MiveViaActivity) activity : null;
                if (miveViaActivity != null) {
                    miveViaActivity.showOptionsMenu();
                }

                return;
            }
            default: {
                PdfView pdfView = fragment.pdfView;
                // Both keys are null when the fragment has no PDF view, and they are still passed
                // on.
                String curFileItemKey = pdfView != null ? pdfView.getCurFileItemKey() : null;
                PdfView curPdfView = fragment.pdfView;
                String curPageKey = curPdfView != null ? curPdfView.getCurPageKey() : null;
                // A visible edit-text selection is released before the fragment dismisses the edit
                // text.
                if (EditTextSelectionManager.isEditTextVisible()) {
                    EditTextSelectionManager.release();
                }

                fragment.dismissEditText();

                AnnotationPopupCallback annotationPopupCallback = fragment.popupCallback;
                if (annotationPopupCallback != null) {
                    // Without a popup callback no navigation is set up, though the edit text has
                    // already been dismissed.
                    annotationPopupCallback.setupPdfNavigation(curFileItemKey, curPageKey, false);
                }

                return;
            }
        }
    }
}
