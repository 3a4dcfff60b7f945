/*
 * Runs one of five WritingFragment actions chosen by an action code: fading out the loading
 * overlay, showing it without a captured bitmap, clearing the loading state, redrawing the PDF
 * view, or showing a no-permission toast. Each branch first checks that the fragment is not null,
 * and skips any step whose view is absent.
 */
package app.writing.callbacks;

import android.view.View;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.annotation.PDFLoadingProgressLayout;

import pdfview.PdfView;

public final class FragmentActionRunnable implements Runnable {

    public final int action;
    public final WritingFragment fragment;

    /**
     * The fragment is the first argument and the action code the second. Any code outside 0 to 3
     * shows the toast.
     */
    public FragmentActionRunnable(WritingFragment fragment, int index) {
        this.action = index;
        this.fragment = fragment;
    }

    @Override
    public void run() {

        switch (this.action) {
            case 0: {
                WritingFragment writingFragment1 = this.fragment;
                Intrinsics.checkNotNullParameter(writingFragment1, "this$0");
                PDFLoadingProgressLayout pdfLoadingProgressLayout = writingFragment1.loadingProgressLayout;
                if(pdfLoadingProgressLayout != null) {
                    pdfLoadingProgressLayout.fadeOutAndHide();
                }

                break;
            }
            case 1: {
                WritingFragment writingFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(writingFragment2, "this$0");
                PDFLoadingProgressLayout pdfLoadingProgressLayout = writingFragment2.loadingProgressLayout;
                if(pdfLoadingProgressLayout != null) {
                    // showCaptureBitmap(null) runs first, and only then is the same layout made
                    // visible.
                    pdfLoadingProgressLayout.showCaptureBitmap(null);
                }

                View progressView = writingFragment2.loadingProgressLayout;
                if(progressView != null) {
                    progressView.setVisibility(View.VISIBLE);
                }

                break;
            }
            case 2: {
                WritingFragment writingFragment3 = this.fragment;
                Intrinsics.checkNotNullParameter(writingFragment3, "this$0");
                writingFragment3.updateLoadingState(false);
                break;
            }
            case 3: {
                WritingFragment writingFragment4 = this.fragment;
                Intrinsics.checkNotNullParameter(writingFragment4, "this$0");
                PdfView pdfView = writingFragment4.pdfView;
                // A missing view and a released view are both skipped, so redraw runs only on a
                // live one.
                if(pdfView != null && !pdfView.isReleased) {
                    pdfView.redraw();
                }
                break;
            }
            default: {
                WritingFragment writingFragment5 = this.fragment;
                Intrinsics.checkNotNullParameter(writingFragment5, "this$0");
                // The toast uses the fragment's current context and a short duration.
                Toast.makeText(writingFragment5.getContext(), R.string.nopermission_cannotopen_copyright_document, Toast.LENGTH_SHORT).show();
                break;
            }
        }
    }
}
