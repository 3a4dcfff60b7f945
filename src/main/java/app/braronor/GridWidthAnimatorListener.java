/*
 * Keeps the pages panel's grid in step with a width animation. While the animation runs, the grid
 * is flagged as animating. When it ends or is cancelled, the grid's layout width is set to the
 * target, the span count is recomputed if the width changed, the flag is cleared and the title
 * padding is updated. Cancel and end run identical steps, so a cancelled animation still leaves
 * the grid at the target width.
 */
package app.braronor;

import android.animation.Animator;

import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFPagesNavigationLayout;
import com.belvirix.flexcilnote.ui.GridRecyclerView;

// Applies the target width to the pages grid once the width animation stops.
public final class GridWidthAnimatorListener implements Animator.AnimatorListener {

    public final PDFFilesNavigationContainerMain container;

    /**
     * This width is written to the grid's layout params and recorded as the grid's lastWidth.
     */
    public final int targetWidth;

    public GridWidthAnimatorListener(PDFFilesNavigationContainerMain container, int targetWidth) {
        this.container = container;
        this.targetWidth = targetWidth;
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationCancel(Animator animator) {
        PDFPagesNavigationLayout pDFPagesNavigationLayout = this.container.pagesNavigationLayout;
        if (pDFPagesNavigationLayout != null) {
            int width = this.targetWidth;
            GridRecyclerView gridRecyclerView = pDFPagesNavigationLayout.recyclerView;
            if (gridRecyclerView != null) {
                gridRecyclerView.getLayoutParams().width = width;
                // Comparing with lastWidth skips recomputing spans when nothing changed. For
                // example, a target of 600 with lastWidth already 600 only clears the flag and
                // updates the padding.
                if (gridRecyclerView.lastWidth != width) {
                    gridRecyclerView.lastWidth = width;
                    gridRecyclerView.updateSpanCount(width, true);
                }
                gridRecyclerView.layoutAnimating = false;
            }
            // The title padding is updated even when the grid is missing.
            pDFPagesNavigationLayout.updateTitlePadding();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationEnd(Animator animator) {
        PDFPagesNavigationLayout pDFPagesNavigationLayout = this.container.pagesNavigationLayout;
        if (pDFPagesNavigationLayout != null) {
            int width = this.targetWidth;
            GridRecyclerView gridRecyclerView = pDFPagesNavigationLayout.recyclerView;
            if (gridRecyclerView != null) {
                gridRecyclerView.getLayoutParams().width = width;
                if (gridRecyclerView.lastWidth != width) {
                    gridRecyclerView.lastWidth = width;
                    gridRecyclerView.updateSpanCount(width, true);
                }
                gridRecyclerView.layoutAnimating = false;
            }
            pDFPagesNavigationLayout.updateTitlePadding();
        }
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public final void onAnimationStart(Animator animator) {
        PDFPagesNavigationLayout pDFPagesNavigationLayout = this.container.pagesNavigationLayout;
        if (pDFPagesNavigationLayout != null) {
            GridRecyclerView gridRecyclerView = pDFPagesNavigationLayout.recyclerView;
            if (gridRecyclerView != null) {
                // The flag is set at start, and only the end and cancel handlers clear it again.
                gridRecyclerView.layoutAnimating = true;
            }
        }
    }
}
