/*
 * Receives playback callbacks from the player and passes them on to an AudioPlayController. It
 * updates the controller's buttons and slider, writes the shared AudioLibrary fields
 * currentAudioKey, playbackPosition and playContinuously, and forwards each event to the
 * controller's listener when one is set. onStart caches the total duration that onProgress later
 * uses to map a position inside one track onto the whole list. On stop with continuous play on, it
 * finds the following track and posts a task that carries its key.
 */
package com.belvirix.flexcilnote.recording.ui.audioplayer;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.cloudmessaging.RecordingError;

import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

import audio.PlaybackListener;

import app.audio.data.RecordingSyncInfo;
import app.audio.ui.AudioPlayRunnable;

import app.audio.AudioLibrary;

public final class AudioPlayEventListener implements PlaybackListener {
    /**
     * Total duration of every track. It is filled in onStart and filled again in onProgress
     * whenever it is zero or less.
     */
    public double cachedDuration;

    public final AudioPlayController controller;

    public AudioPlayEventListener(AudioPlayController audioPlayController) {
        this.controller = audioPlayController;
    }

    @Override
    public final void onPause() {
        AudioPlayController audioPlayController = this.controller;
        audioPlayController.updateButtons();
        AudioPlayController.AudioPlayListener controlListener = audioPlayController.listener;
        if (controlListener != null) {
            controlListener.onPlaybackPaused();
        }
    }

    @Override
    public final void onSeek(long positionMs) {
        AudioPlayController.AudioPlayListener controlListener = this.controller.listener;
        if (controlListener != null) {
            controlListener.onSeekRequested(positionMs);
        }
    }

    @Override
    public final void onProgress(long positionMs) {
        double divisor;
        AudioLibrary.playbackPosition = positionMs;
        AudioPlayingSllder audioPlayingSllder = this.controller.playingSlider;
        // While the user drags the slider, progress updates are skipped so they do not pull the
        // handle away from the finger.
        if (audioPlayingSllder != null && audioPlayingSllder.isDragging) {
            return;
        }
        String currentKey = AudioLibrary.currentAudioKey;
        if (currentKey == null) {
            return;
        }
        // Elapsed time across the whole list: durations of the items before the current one plus its own progress
        ArrayList<RecordingSyncInfo> tracks = AudioLibrary.audioTracks;
        double elapsed = 0.0d;
        if (tracks != null) {
            double precedingDuration = 0.0d;
            Iterator<RecordingSyncInfo> it = tracks.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                RecordingSyncInfo track = it.next();
                if (StringsKt.equals(currentKey, track.key, true)) {
                    // Durations are compared with positionMs / 1000, so they are in seconds. With
                    // durations 30, 45 and 20 and the second track current at 10000 ms: min(45,
                    // 10) + 30 = 40. If no key matches, elapsed stays 0.
                    elapsed = Math.min(track.duration, positionMs / 1000.0d) + precedingDuration;
                    break;
                }
                precedingDuration += track.duration;
            }
        }
        if (this.cachedDuration <= 0.0d) {
            this.cachedDuration = AudioLibrary.getTotalDuration();
        }
        double totalDuration = this.cachedDuration;
        // A total of zero would divide by zero, so the divisor falls back to 1. Continuing the
        // example, 40 / 95 puts the slider at about 0.42.
        if (totalDuration != 0.0d) {
            divisor = totalDuration;
        } else {
            divisor = 1.0d;
        }
        float position = (float) (elapsed / divisor);
        AudioPlayingSllder audioPlayingSllder2 = this.controller.playingSlider;
        if (audioPlayingSllder2 != null) {
            audioPlayingSllder2.setSliderPosition(position);
        }
        AudioPlayController.AudioPlayListener controlListener = this.controller.listener;
        if (controlListener != null) {
            controlListener.onPositionChanged(positionMs);
        }
    }

    @Override
    public final void onStop() {
        String nextKey = null;
        // The position is reset before the next track is chosen, so the next track starts from
        // zero.
        AudioLibrary.playbackPosition = 0L;
        AudioPlayController audioPlayController = this.controller;
        if (AudioLibrary.playContinuously) {
            // Continue with the item that follows the current one, or the first item if none is current
            String currentKey = AudioLibrary.currentAudioKey;
            if (currentKey == null) {
                ArrayList<RecordingSyncInfo> tracks = AudioLibrary.audioTracks;
                if (tracks != null) {
                    RecordingSyncInfo firstTrack = CollectionsKt.firstOrNull(tracks);
                    if (firstTrack != null) {
                        nextKey = firstTrack.key;
                    }
                }
            } else {
                ArrayList<RecordingSyncInfo> tracks = AudioLibrary.audioTracks;
                if (tracks != null) {
                    // Set once a track matches the current key, case-insensitively; the track
                    // after it becomes nextKey. If the current track is last or is not found,
                    // nextKey stays null.
                    boolean afterCurrent = false;
                    Iterator<RecordingSyncInfo> it = tracks.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        RecordingSyncInfo track = it.next();
                        if (afterCurrent) {
                            char[] charArray = track.key.toCharArray();
                            Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                            nextKey = new String(charArray);
                            break;
                        } else {
                            String playingKey = AudioLibrary.currentAudioKey;
                            if (playingKey != null && StringsKt.equals(playingKey, track.key, true)) {
                                afterCurrent = true;
                            }
                        }
                    }
                }
            }
            // Without a next track, the slider is pinned to its end and continuous play is
            // switched off, so a later stop does not search again.
            if (nextKey != null) {
                audioPlayController.post(new androidx.fragment.app.e_2(audioPlayController, 8, nextKey));
            } else {
                AudioPlayingSllder audioPlayingSllder = audioPlayController.playingSlider;
                if (audioPlayingSllder != null) {
                    audioPlayingSllder.setSliderPosition(1.0f);
                }
                AudioLibrary.playContinuously = false;
            }
        }
        // Posted after 100 ms on every stop, whether or not continuous play went on to another
        // track.
        audioPlayController.postDelayed(new AudioPlayRunnable(audioPlayController, 1), 100L);
    }

    @Override
    public final void onStart(String audioKey) {
        // The key and position are set before cachedDuration and the buttons, so updateButtons and
        // later onProgress calls see the new track.
        AudioLibrary.currentAudioKey = audioKey;
        AudioLibrary.playbackPosition = 0L;
        this.cachedDuration = AudioLibrary.getTotalDuration();
        AudioPlayController audioPlayController = this.controller;
        audioPlayController.updateButtons();
        AudioPlayController.AudioPlayListener controlListener = audioPlayController.listener;
        if (controlListener != null) {
            controlListener.onPlaybackStarted();
        }
    }

    @Override
    public final void onError(RecordingError error) {
        AudioPlayController.AudioPlayListener controlListener = this.controller.listener;
        if (controlListener != null) {
            controlListener.onSyncInfoSelected(error);
        }
    }
}
