/*
 * Routes a click by mode. Mode 0 hands play/stop to the controller's static handler. Any other
 * mode tells the controller's listener that settings were toggled.
 */
package app.audio.ui;

import android.view.View;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;

public final class AudioControlClickListener implements View.OnClickListener {
    public final int mode;
    public final AudioPlayController controller;

    public AudioControlClickListener(AudioPlayController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode != 0) {
            int flags = AudioPlayController.NO_FLAGS;
            // With no listener set, a nonzero-mode click has no effect.
            AudioPlayController.AudioPlayListener callback = this.controller.listener;
            if (callback != null) {
                callback.onSettingsToggled();
            }
        }
        else {
            AudioPlayController.onPlayStopClicked(this.controller);
        }
    }
}
