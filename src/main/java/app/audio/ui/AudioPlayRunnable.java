/*
 * Deferred task on an audio controller, chosen by mode. A nonzero mode reports playback completion
 * to the listener, if one is set, then refreshes the buttons. Mode 0 refreshes screen metrics from
 * the controller's context and then recomputes the layout width.
 */
package app.audio.ui;

import android.content.Context;

import app.constants.LayoutMetrics;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;

public final class AudioPlayRunnable implements Runnable {
    public final int mode;
    public final AudioPlayController controller;

    public AudioPlayRunnable(AudioPlayController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void run() {
        if (this.mode != 0) {
            AudioPlayController.AudioPlayListener callback = this.controller.listener;
            if (callback != null) {
                callback.onPlaybackCompleted();
            }
            this.controller.updateButtons();
        }
        else {
            int flags = AudioPlayController.NO_FLAGS;
            Context context = this.controller.getContext();
            // Metrics are refreshed before the layout width is recomputed.
            LayoutMetrics.updateScreenMetrics(context);
            this.controller.updateLayoutWidth();
        }
    }
}
