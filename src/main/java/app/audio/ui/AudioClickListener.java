/*
 * Handles clicks on two audio player buttons, with the action picked by mode. A nonzero mode
 * reports a seek to the controller's listener. While the player is playing, it reports the current
 * key and position. When stopped, it maps the slider fraction onto the concatenated track list to
 * find the track it lands in and the offset within it. Mode 0 switches the player between shrunk
 * and expanded: it saves the choice in global settings, then refreshes the buttons and runs the
 * animation.
 */
package app.audio.ui;

import android.view.View;

import app.audio.AudioLibrary;
import app.audio.data.RecordingSyncInfo;
import app.files.TimeUtils;
import app.settings.AppSettings;

import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayController;
import com.belvirix.flexcilnote.recording.ui.audioplayer.AudioPlayingSllder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Pair;

public final class AudioClickListener implements View.OnClickListener {
    /**
     * 0 selects the expand/shrink toggle; any other value selects seek reporting.
     */
    public final int mode;
    public final AudioPlayController controller;

    public AudioClickListener(AudioPlayController controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (this.mode != 0) {
            int flags = AudioPlayController.NO_FLAGS;
            if (AudioLibrary.player.isPlaying()) {
                String fileKey = AudioLibrary.currentAudioKey;
                double positionMs = AudioLibrary.playbackPosition;
                SimpleDateFormat dateFormat = TimeUtils.dateFormat;
                // The stored position is in milliseconds and is divided by 1000 before it is
                // reported, e.g. 2500 ms becomes 2.5.
                double seconds = positionMs / 1000.0;
                // With no current key, no seek is reported, even while playing.
                if (fileKey != null) {
                    AudioPlayController.AudioPlayListener callback = this.controller.listener;
                    if (callback != null) {
                        callback.onAudioSeeked(fileKey, seconds);
                    }
                }
            } else {
                AudioPlayingSllder slider = this.controller.playingSlider;
                if (slider != null) {
                    float sliderPosition = slider.getSliderPosition();
                    ArrayList segments = AudioLibrary.audioTracks;
                    Pair seekTarget = null;
                    if (segments != null) {
                        // The slider fraction times the total duration gives the target on the
                        // combined timeline, e.g. 0.5 × 300 = 150.
                        double targetPosition = AudioLibrary.getTotalDuration() * sliderPosition;
                        Iterator iterator = segments.iterator();
                        double offset = 0.0;
                        double segmentStart = 0.0;
                        String fileKey;
                        // find the recorded segment that contains the slider position
                        while (true) {
                            // If the list runs out, which happens for a target at or past the
                            // total (slider at 1.0), the key is null and no seek is sent.
                            if (!iterator.hasNext()) {
                                fileKey = null;
                                break;
                            }
                            RecordingSyncInfo info = (RecordingSyncInfo) iterator.next();
                            // segmentEnd is a running sum. The first segment whose end is strictly
                            // greater than the target wins, so a target exactly on a boundary goes
                            // to the next segment. With durations 100, 80, 120 and target 150, the
                            // ends are 100 and 180, so the second segment matches with offset 50.
                            double segmentEnd = info.duration + segmentStart;
                            if (segmentEnd > targetPosition) {
                                fileKey = info.key;
                                offset = targetPosition - segmentStart;
                                break;
                            }
                            segmentStart = segmentEnd;
                        }
                        // The pair is only built when a segment matched; otherwise seekTarget
                        // stays null and the listener is not called.
                        if (fileKey != null) {
                            seekTarget = new Pair<>(fileKey, offset);
                        }
                    }
                    if (seekTarget != null) {
                        String targetKey = (String) seekTarget.getFirst();
                        double targetOffset = ((Number) seekTarget.getSecond()).doubleValue();
                        AudioPlayController.AudioPlayListener callback = this.controller.listener;
                        if (callback != null) {
                            callback.onAudioSeeked(targetKey, targetOffset);
                        }
                    }
                }
            }
        }
        else {
            int flags = AudioPlayController.NO_FLAGS;
            View expandButton = this.controller.expandShrinkButton;
            // A selected expand button means the player is shrunk, so a click expands it; the
            // setting is saved before buttons and animation read it.
            if (expandButton != null && expandButton.isSelected()) {
                AppSettings.globalConfig.setShrinkedPlayerUi(false);
                this.controller.updateButtons();
                this.controller.animateExpand(false);
            }
            else {
                // The listener hears the request before the shrunk flag is set to true, and the
                // buttons and animation are refreshed after the flag is saved.
                AudioPlayController.AudioPlayListener callback = this.controller.listener;
                if (callback != null) {
                    callback.onExpandRequested();
                }
                AppSettings.globalConfig.setShrinkedPlayerUi(true);
                this.controller.updateButtons();
                this.controller.animateExpand(true);
            }
        }
    }
}
