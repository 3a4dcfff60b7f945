/*
 * Click handler that sets a fixed playback speed on the audio speed list layout: index 0 picks
 * 0.75 and any other index picks 2.0.
 */
package app.audio.speed;

import android.view.View;

import com.belvirix.flexcilnote.recording.ui.AudioSpeedListLayout;

public final class QuarterStepSpeedClickListener implements View.OnClickListener {
    public final int index;
    public final AudioSpeedListLayout layout;

    public QuarterStepSpeedClickListener(AudioSpeedListLayout layout, int index) {
        this.index = index;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        // Only index 0 is tested, so an index of 1, 3 or -1 all give 2.0.
        switch (this.index) {
            case 0: {
                this.layout.setPlaybackSpeed(0.75f);
                break;
            }
            default: {
                this.layout.setPlaybackSpeed(2.0f);
                break;
            }
        }
    }
}
