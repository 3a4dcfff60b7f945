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

/**
 * Passes player callbacks to the controller: it moves the slider with progress and chooses the
 * next item when playContinuously is set.
 */
public final class AudioPlayEventListener implements PlaybackListener {
    /**
     * Total playlist length, refreshed on track change and again whenever it is zero or less.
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
    public final void onSeek(long j10) {
        AudioPlayController.AudioPlayListener controlListener = this.controller.listener;
        if (controlListener != null) {
            controlListener.onSeekRequested(j10);
        }
    }

    @Override
    public final void onProgress(long j10) {
        double currentOffset;
        // The raw position is saved before the drag check, so it stays current while the user
        // drags.
        AudioLibrary.playbackPosition = j10;
        AudioPlayingSllder audioPlayingSllder = this.controller.playingSlider;
        if (audioPlayingSllder != null && audioPlayingSllder.isDragging) {
            return;
        }
        String str = AudioLibrary.currentAudioKey;
        if (str == null) {
            return;
        }
        // Elapsed time across the whole list: durations of the items before the current one plus its own progress
        ArrayList arrayList = AudioLibrary.audioTracks;
        double d10 = 0.0d;
        if (arrayList != null) {
            double d11 = 0.0d;
            Iterator it = arrayList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                RecordingSyncInfo recordingSyncInfo = (RecordingSyncInfo) it.next();
                if (StringsKt.equals(str, recordingSyncInfo.key, true)) {
                    // Progress arrives in milliseconds and item lengths are in seconds; clamping
                    // to the item length keeps the offset inside that item.
                    d10 = Math.min(recordingSyncInfo.duration, j10 / 1000.0d) + d11;
                    break;
                }
                d11 += recordingSyncInfo.duration;
            }
        }
        if (this.cachedDuration <= 0.0d) {
            // Computed lazily here too, in case progress arrives before any track change.
            this.cachedDuration = AudioLibrary.getTotalDuration();
        }
        double d12 = this.cachedDuration;
        if (d12 != 0.0d) {
            currentOffset = d12;
        } else {
            currentOffset = 1.0d;
        }
        float position = (float) (d10 / currentOffset);
        AudioPlayingSllder audioPlayingSllder2 = this.controller.playingSlider;
        if (audioPlayingSllder2 != null) {
            audioPlayingSllder2.setSliderPosition(position);
        }
        AudioPlayController.AudioPlayListener controlListener = this.controller.listener;
        if (controlListener != null) {
            controlListener.onPositionChanged(j10);
        }
    }

    @Override
    public final void onStop() {
        String str = null;
        AudioLibrary.playbackPosition = 0L;
        boolean z10 = AudioLibrary.playContinuously;
        AudioPlayController audioPlayController = this.controller;
        if (z10) {
            // Continue with the item that follows the current one, or the first item if none is current
            String str2 = AudioLibrary.currentAudioKey;
            if (str2 == null) {
                ArrayList arrayList = AudioLibrary.audioTracks;
                if (arrayList != null) {
                    RecordingSyncInfo recordingSyncInfo = (RecordingSyncInfo) CollectionsKt.firstOrNull(arrayList);
                    if (recordingSyncInfo != null) {
                        str = recordingSyncInfo.key;
                    }
                }
            } else {
                ArrayList arrayList2 = AudioLibrary.audioTracks;
                if (arrayList2 != null) {
                    boolean z11 = false;
                    Iterator it = arrayList2.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        RecordingSyncInfo recordingSyncInfo2 = (RecordingSyncInfo) it.next();
                        if (z11) {
                            // The key is copied into a new string through its characters before
                            // use.
                            char[] charArray = recordingSyncInfo2.key.toCharArray();
                            Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
                            str = new String(charArray);
                            break;
                        } else {
                            // Keys are matched ignoring case, as in onProgress.
                            String str3 = AudioLibrary.currentAudioKey;
                            if (str3 != null && StringsKt.equals(str3, recordingSyncInfo2.key, true)) {
                                z11 = true;
                            }
                        }
                    }
                }
            }
            if (str != null) {
                audioPlayController.post(new androidx.fragment.app.e_2(audioPlayController, 8, str));
            } else {
                // No next item: the slider goes to the end and continuous play stops.
                AudioPlayingSllder audioPlayingSllder = audioPlayController.playingSlider;
                if (audioPlayingSllder != null) {
                    audioPlayingSllder.setSliderPosition(1.0f);
                }
                AudioLibrary.playContinuously = false;
            }
        }
        // Delayed by 100 ms so any next-track start posted above runs first.
        audioPlayController.postDelayed(new AudioPlayRunnable(audioPlayController, 1), 100L);
    }

    @Override
    public final void onStart(String str) {
        AudioLibrary.currentAudioKey = str;
        AudioLibrary.playbackPosition = 0L;
        // Recomputed on each track change, since the playlist may have changed.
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
