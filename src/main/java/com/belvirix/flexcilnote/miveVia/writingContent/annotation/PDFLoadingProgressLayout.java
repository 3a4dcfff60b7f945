/*
 * Overlay that shows a still capture of a PDF view as a preview while loading, then fades away. As
 * children are added, onViewAdded keeps the child with the temporary PDF image id as
 * previewImageView. showCaptureBitmap copies the view's capture bitmap into that child, and
 * fadeOutAndHide animates the overlay out and clears it. Both methods depend on that child having
 * been added first; until then previewImageView is null and neither changes any image.
 */
package com.belvirix.flexcilnote.miveVia.writingContent.annotation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

public final class PDFLoadingProgressLayout extends FrameLayout {
    /**
     * Set only by onViewAdded, and stays null unless a child with the preview id is an ImageView.
     */
    public ImageView previewImageView;

    public PDFLoadingProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void showCaptureBitmap(AnnotationPDFView pdfView) {
        // A null PDF view clears the preview rather than keeping an earlier capture.
        if (pdfView == null) {
            ImageView imageView = this.previewImageView;
            if (imageView != null) {
                imageView.setImageBitmap(null);
                return;
            }
            return;
        }
        Bitmap captureBitmap = pdfView.getCaptureBitmap();
        // A missing capture leaves the current preview image as it is, whereas a null view clears
        // it.
        if (captureBitmap == null) {
            return;
        }
        ImageView imageView2 = this.previewImageView;
        if (imageView2 != null) {
            imageView2.setImageBitmap(captureBitmap);
        }
    }

    // Fades the overlay out, then hides it, restores its alpha and drops the preview bitmap.
    public final void fadeOutAndHide() {
        ViewPropertyAnimator viewPropertyAnimator = animate();
        if (viewPropertyAnimator != null) {
            ViewPropertyAnimator viewAnimate = viewPropertyAnimator.alpha(0.0f);
            if (viewAnimate != null) {
                ViewPropertyAnimator durationAnimator = viewAnimate.setDuration(250L);
                if (durationAnimator != null) {
                    durationAnimator.setListener(new AnimatorListenerAdapter() {
                        @Override public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            PDFLoadingProgressLayout layout = PDFLoadingProgressLayout.this;
                            // Hidden as GONE, so the overlay takes no layout space.
                            layout.setVisibility(View.GONE);
                            // Alpha goes back to 1 after hiding, so a later setVisibility(VISIBLE)
                            // shows the overlay opaque instead of at the faded-out alpha of 0.
                            layout.setAlpha(1.0f);
                            ImageView imageView = layout.previewImageView;
                            if (imageView != null) {
                                imageView.setImageBitmap(null);
                            }

                        }
                    });
                }

            }

        }

    }

    // Picks up the temporary PDF preview image view when it is added as a child.
    @Override
    public void onViewAdded(View view) {
        super.onViewAdded(view);
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf != null) {
            if(valueOf == R.id.id_temp_pdfimageview) {
                // A child with this id that is not an ImageView sets the field to null.
                previewImageView = view instanceof ImageView ? (ImageView) view : null;
            }
        }
    }

}
