/*
 * Runnable posted from the writing fragment whose action code selects one deferred UI step: fading
 * out the progress view, syncing audio-playing mode on the main and popup PDF views, ending a
 * layout animation, clearing the popup-showing flag, showing the placeholder, or scheduling a
 * toolbar refresh. The steps chain into sibling tasks. The fade ends by running DelayedLayoutTask
 * action 3, which hides the progress view. The default branch posts DelayedWritingTask action 3
 * after 100 ms. popupShowing is shared state: action 3 clears it, and the default branch schedules
 * work only while it is false.
 */
package app.writing.callbacks;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;

import app.audio.AudioLibrary;

public final class DelayedFadeTask implements Runnable {

    /**
     * Values 0 to 4 select a branch; any other value runs the default branch.
     */
    public final int action;
    public final WritingFragment fragment;

    public DelayedFadeTask(WritingFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = this.action;
        WritingFragment fragment = this.fragment;
        switch (i) {
            case 0 : {
                // Fades the progress view out, then hides it.
                View progressView = fragment.progressView;
                if (progressView != null) {
                    // Each builder step is null-checked before chaining; if any returns null the
                    // animation is never started and the view keeps its alpha.
                    ViewPropertyAnimator animator = progressView.animate();
                    if (animator != null) {
                        ViewPropertyAnimator faded = animator.alpha(0.0f);
                        if (faded != null) {
                            // A 200 ms fade; the end action then sets the view to GONE through
                            // DelayedLayoutTask action 3, so the invisible view also stops taking
                            // layout space.
                            ViewPropertyAnimator timed = faded.setDuration(200L);
                            if (timed != null) {
                                ViewPropertyAnimator withEnd = timed.withEndAction(new DelayedLayoutTask(fragment, 3));
                                if (withEnd != null) {
                                    ViewPropertyAnimator o4 = android.support.v4.media.session.b_2.o(withEnd);
                                    if (o4 != null) {
                                        o4.start();
                                    }
                                }
                            }
                        }
                    }
                }

                return;
            }
            case 1 : {
                // The player state is read once, so both views receive the same value.
                boolean isPlaying = AudioLibrary.player.isPlaying();
                AnnotationPDFView annotationPDFView = fragment.pdfView;
                if (annotationPDFView != null) {
                    annotationPDFView.setAudioPlayingMode(isPlaying);
                }

                AnnotationPDFView annotationPDFView2 = fragment.getPopupPdfView();
                if (annotationPDFView2 != null) {
                    annotationPDFView2.setAudioPlayingMode(isPlaying);
                }

                return;
            }
            case 2: {
                AnnotationPDFView annotationPDFView3 = fragment.pdfView;
                if (annotationPDFView3 != null) {
                    // The flag is cleared first, so onPageChanged runs with the view already
                    // marked as not animating.
                    annotationPDFView3.setIsLayoutAnimating(false);
                }

                AnnotationPDFView annotationPDFView4 = fragment.pdfView;
                if (annotationPDFView4 != null) {
                    annotationPDFView4.onPageChanged("layoutAnimation");
                }
                return;
            }
            case 3: {
                fragment.popupShowing = false;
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
                // While a popup is showing, nothing is scheduled. Otherwise DelayedWritingTask
                // action 3 is posted 100 ms later on the content container, but only if that
                // container exists.
                if (!fragment.popupShowing) {
                    View contentContainer = fragment.contentContainer;
                    if (contentContainer != null) {
                        contentContainer.postDelayed(new DelayedWritingTask(fragment, 3), 100);
                    }
                }
                return;
            }
        }
    }
}
