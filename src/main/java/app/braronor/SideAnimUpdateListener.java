/*
 * One AnimatorUpdateListener class serving three animations. On every frame it reads the
 * animator's current value and writes it, as kind selects, to a width, an x position or an alpha
 * of target.
 */
package app.braronor;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.belvirix.flexcilnote.miveVia.belradex.SideContainerLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.scroll.PDFPageNumberInfoLayout;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationContainerMain;
import com.belvirix.flexcilnote.pdfNavigation.PDFFilesNavigationLayout;

/**
 * One update listener for several animations; kind picks the target: 0 the file navigator's
 * width, 1 the side container's search panel sliding out, 2 the page number label fading.
 */
public final class SideAnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public SideAnimUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // target must be of the type the chosen branch casts it to, or the update throws
        // ClassCastException.
        switch (this.kind) {
            case 0: {
                PDFFilesNavigationContainerMain container = (PDFFilesNavigationContainerMain) this.target;
                PDFFilesNavigationLayout fileLayout = container.fileNavigationLayout;
                if (fileLayout != null) {
                    ViewGroup.LayoutParams params = fileLayout.getLayoutParams();
                    // This branch needs an animator that produces Integer values, as
                    // ValueAnimator.ofInt does; setLayoutParams then requests a new layout at this
                    // width.
                    params.width = ((Integer) animation.getAnimatedValue()).intValue();
                    fileLayout.setLayoutParams(params);
                }
                return;
            }
            case 1: {
                View searchView = ((SideContainerLayout) this.target).searchContainer;
                if (searchView != null) {
                    // This branch and default need Float values, as ValueAnimator.ofFloat gives;
                    // setX moves the view so its visual left edge sits at that x within its
                    // parent.
                    searchView.setX(((Float) animation.getAnimatedValue()).floatValue());
                }
                return;
            }
            // Every kind other than 0 and 1 lands here and sets the page number label's alpha.
            default:
                ((PDFPageNumberInfoLayout) this.target).setAlpha(((Float) animation.getAnimatedValue()).floatValue());
        }
    }
}
