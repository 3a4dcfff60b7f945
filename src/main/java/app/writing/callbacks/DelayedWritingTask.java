/*
 * Runnable whose action code picks one deferred step on the writing fragment: stopping and
 * dropping its NoteSyncService, clearing layoutPending, fading out the loading progress and
 * redrawing the PDF view, refreshing screen metrics and the toolbar, cancelling a search and
 * syncing the popup note view with the audio player, or resetting the pen tool and input mode.
 * DelayedFadeTask posts action 3 here 100 ms after its default branch runs. Several steps write
 * fragment fields (audioPlayer, layoutPending, searchCallback), so any later reader sees null or
 * false once the task has run.
 */
package app.writing.callbacks;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.belvirix.flexcilnote.miveVia.WritingFragment;
import com.belvirix.flexcilnote.miveVia.writingContent.AnnotationPDFView;
import com.belvirix.flexcilnote.miveVia.writingContent.annotation.PDFLoadingProgressLayout;
import com.belvirix.flexcilnote.miveVia.writingContent.popupnote.PopupNoteContainerLayout;

import app.audio.AudioLibrary;
import app.constants.LayoutMetrics;
import app.drawing2.PenManager;
import audio.NoteSyncService;
import app.pdf.render.SearchCallback;
import app.settings.AppSettings;

public final class DelayedWritingTask implements Runnable {

    /**
     * Values 0 to 4 select a branch; other values reset the tool and the input mode.
     */
    public final int action;
    public final WritingFragment fragment;

    public DelayedWritingTask(WritingFragment fragment, int i) {
        this.action = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int i = this.action;
        WritingFragment fragment = this.fragment;
        switch (i) {
            case 0 : {
                NoteSyncService audioPlayer = fragment.audioPlayer;
                if (audioPlayer != null) {
                    // stop() is called before the field is nulled, so the service is stopped
                    // rather than just dropped.
                    audioPlayer.stop();
                    fragment.audioPlayer = null;
                }

                AnnotationPDFView pdfView = fragment.pdfView;
                if (pdfView != null) {
                    // The mode follows AudioLibrary.player, not the service that was just stopped.
                    pdfView.setAudioPlayingMode(AudioLibrary.player.isPlaying());
                }

                return;
            }
            case 1 : {
                fragment.layoutPending = false;
                return;
            }
            case 2 :{
                PDFLoadingProgressLayout progressLayout = fragment.loadingProgressLayout;
                if (progressLayout != null) {
                    progressLayout.fadeOutAndHide();
                }

                AnnotationPDFView annotationPDFView = fragment.pdfView;
                if (annotationPDFView != null) {
                    // invalidate() requests a redraw once the progress overlay starts fading.
                    annotationPDFView.invalidate();
                }
                return;
            }
            case 3 : {
                // The refresh needs an attached fragment; a detached one only logs a warning.
                if (fragment.attached) {
                    Context context = null;
                    // requireContext() throws when no context is present, so it is wrapped even
                    // after the getContext() check. On failure, context stays null and nothing is
                    // refreshed.
                    if (fragment.getContext() != null) {
                        try {
                            context = fragment.requireContext();
                        } catch (Exception unused) {}

                        if (context != null) {
                            // Screen metrics are updated before refreshToolbar, so the toolbar is
                            // rebuilt with the new sizes.
                            LayoutMetrics.updateScreenMetrics(context);

                            fragment.refreshToolbar(false);
                        }
                    }
                } else {
                    Log.w("context detached", "onToolbarSizeChanged");
                }

                return;
            }
            case 4 : {
                SearchCallback searchCallback = fragment.searchCallback;
                if (searchCallback != null) {
                    // The search is cancelled and the field cleared, so later code sees no search
                    // in progress.
                    searchCallback.cancel();
                    fragment.searchCallback = null;
                }

                PopupNoteContainerLayout popupNoteContainerLayout = fragment.popupNoteContainer;
                if (popupNoteContainerLayout != null) {
                    // Only the popup note's PDF view is updated here, not fragment.pdfView.
                    AnnotationPDFView annotationPDFView =
                            popupNoteContainerLayout.getPopupNotePDFView();

                    if (annotationPDFView != null) {
                        annotationPDFView.setAudioPlayingMode(
                                AudioLibrary.player.isPlaying());
                    }
                }

                return;
            }
            default: {
                // Leave any special tool mode before switching back to the default pen.
                boolean lasoMode = PenManager.isLasoMode();
                // This is the same reset as DelayedLayoutTask action 0, but without the
                // stylus-setting check before it.
                if (lasoMode
                        || PenManager.isAddingObject()
                        || PenManager.isEraserActive()
                        || PenManager.isLaserMode()
                ) {
                    PenManager.selectPenAt(PenManager.selectedIndex, true);
                }

                Bitmap.Config config = AppSettings.defaultBitmapConfig;
                boolean isGestureMode = AppSettings.isGestureMode();
                if (isGestureMode) {
                    fragment.enterSelectionMode();
                } else {
                    fragment.enterPenMode();
                }

                return;
            }
        }
    }
}
