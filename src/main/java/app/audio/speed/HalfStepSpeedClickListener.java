/*
 * Click handler that sets a fixed playback speed on the audio speed list layout: index 0 picks 0.5
 * and any other index picks 1.5.
 */
package app.audio.speed;

import android.view.View;

import com.belvirix.flexcilnote.recording.ui.AudioSpeedListLayout;

public final class HalfStepSpeedClickListener implements View.OnClickListener {
    public final int index;
    public final AudioSpeedListLayout layout;

    public HalfStepSpeedClickListener(AudioSpeedListLayout layout, int index) {
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Only index 0 is tested, so an index of 1, 5 or -1 all give 1.5.
        switch (this.index) {
            case 0: {
                this.layout.setPlaybackSpeed(0.5f);
                break;
            }
            default: {
                this.layout.setPlaybackSpeed(1.5f);
                break;
            }
        }
    }
}
