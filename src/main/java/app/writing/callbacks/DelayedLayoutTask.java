/*
 * Runnable carrying an action code that picks one follow-up step on the writing fragment:
 * restoring the input mode, finishing a layout animation and saving view state, clearing the
 * content-loading flag, hiding the progress view, showing the placeholder, or showing a short
 * toast. DelayedFadeTask uses action 3 as the end action of its progress fade. Each step reads the
 * fragment's fields when it runs, and a step whose view is null by then does nothing.
 */
package app.writing.callbacks;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import app.drawing2.PenManager;
import app.settings.AppSettings;

public final class DelayedLayoutTask implements Runnable {
    public final int action;
    public final WritingFragment fragment;

    public DelayedLayoutTask(WritingFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = this.action;
        WritingFragment fragment = this.fragment;
        switch (i) {
            case 0: {
                Bitmap.Config config = AppSettings.defaultBitmapConfig;
                boolean isPopupAnchorEnabled = AppSettings.viewSettings.getUseStylus();
                // When this setting is on, annotation mode is switched off and the pen-state reset
                // below is skipped entirely.
                if (isPopupAnchorEnabled) {
                    fragment.setAnnotationMode(false);
                } else {
                    // Leave any special tool mode before switching back to the default pen.
                    boolean lasoMode = PenManager.isLasoMode();
                    // Any one of these four tool states triggers reselecting the pen at
                    // selectedIndex. The user's current pen stays chosen while the special tool is
                    // dropped.
                    if (lasoMode
                            || PenManager.isAddingObject()
                        || PenManager.isEraserActive()
                        || PenManager.isLaserMode()
                    ) {
                        PenManager.selectPenAt(PenManager.selectedIndex, true);
                    }

                    // After the reset, gesture mode leads to selection mode and any other setting
                    // leads to pen mode.
                    boolean isGestureMode = AppSettings.isGestureMode();
                    if (isGestureMode) {
                        fragment.enterSelectionMode();
                    } else {
                        fragment.enterPenMode();
                    }
                }

                return;
            }
            case 1: {
                AnnotationPDFView annotationPDFView = fragment.pdfView;
                if (annotationPDFView != null) {
                    annotationPDFView.setIsLayoutAnimating(false);
                }

                AnnotationPDFView annotationPDFView2 = fragment.pdfView;
                if (annotationPDFView2 != null) {
                    annotationPDFView2.onPageChanged("layoutAnimation");
                }

                AnnotationPDFView annotationPDFView3 = fragment.pdfView;
                if (annotationPDFView3 != null) {
                    // The view state is saved only after onPageChanged has run.
                    annotationPDFView3.saveViewState();
                }

                return;
            }
            case 2: {
                fragment.contentLoading = false;
                return;
            }
            case 3: {
                View view = fragment.progressView;
                if (view != null) {
                    // GONE rather than INVISIBLE, so the view also stops taking layout space.
                    view.setVisibility(View.GONE);
                }
                return;
            }
            case 4: {
                View view2 = fragment.placeholderView;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                }

                return;
            }
            default: {
                Toast.makeText(fragment.getContext(), R.string.nopermission_cannotopen_copyright_document, Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
