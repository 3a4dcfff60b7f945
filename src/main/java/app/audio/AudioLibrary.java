/*
 * Keeps a static playlist of recordings and drives one shared player through it. load parses the
 * playlist text, resolves each referenced key to its sync info and notifies listeners, and the
 * duration helpers and findAudio read that track list. seekBy maps a relative offset onto the
 * combined timeline of all tracks and passes the chosen track and in-track offset to play. When
 * play switches tracks, it parks the offset in pendingSeekPosition until the player reports
 * onStart. The static initializer registers one instance as the player's listener, and of its
 * callbacks only onStart does anything.
 */
package app.audio;

import kotlin.jvm.internal.Intrinsics;

import app.analytics.CacheUtils;
import app.audio.data.RecordingSyncInfo;
import app.audio.model.AudioPlaylist;
import app.files.TimeUtils;

import audio.NoteSyncService;
import audio.PlaybackListener;

import com.google.android.gms.cloudmessaging.RecordingError;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AudioLibrary implements PlaybackListener {
    public static String audioData;
    /**
     * Key of the track last switched to by play; load clears it when the playlist has no refs.
     */
    public static String currentAudioKey;
    /**
     * Tracks resolved by load, in playlist order; null before load or when the playlist has no
     * refs. That order defines the combined timeline used by seekBy.
     */
    public static ArrayList<RecordingSyncInfo> audioTracks;
    public static boolean playing;
    public static AudioPlaylist recordingInfo;
    /**
     * Offset in ms within the current track, set by play on a same-track seek and reset to 0 by
     * load.
     */
    public static long playbackPosition;
    /**
     * Offset waiting to be applied once the player starts a newly chosen track; onStart consumes
     * and nulls it.
     */
    public static Long pendingSeekPosition;
    public static boolean loaded;
    public static boolean active;
    public static boolean playContinuously;
    public static final NoteSyncService player;
    /**
     * Notified after load builds a new track list.
     */
    public static final ArrayList<AudioLibraryListener> listeners;

    public interface AudioLibraryListener {
        void onAudioChanged();
    }

    static {
        // The instance exists only to receive player events; all state lives in static fields.
        AudioLibrary library = new AudioLibrary();
        player = new NoteSyncService();
        listeners = new ArrayList<>();
        player.listener = library;
    }

    // total duration of all tracks except the one currently being recorded
    public static double getRemainingDuration() {
        ArrayList<RecordingSyncInfo> arrayList = audioTracks;
        double remaining = 0.0d;
        if (arrayList == null) {
            return 0.0d;
        }
        // With no active recording recordingKey stays null, and areEqual treats two nulls as
        // equal, so only a track with a null key is skipped. Example: tracks of 30 s and 45 s with
        // the second being recorded give 30.
        boolean recording = RecordingDefaults.isRecording();
        String recordingKey = null;
        if (recording) {
            RecordingSyncInfo current = RecordingDefaults.currentRecording;
            if (current != null) {
                recordingKey = current.key;
            }
        }
        for (RecordingSyncInfo first : arrayList) {
            if (!Intrinsics.areEqual(first.key, recordingKey)) {
                remaining += first.duration;
            }
        }
        return remaining;
    }

    /**
     * Linear scan returning the first track whose key matches exactly (case-sensitive); null when
     * no list is loaded or nothing matches.
     */
    public static RecordingSyncInfo findAudio(String audioKey) {
        ArrayList<RecordingSyncInfo> arrayList = audioTracks;
        if (arrayList == null) {
            return null;
        }
        for (RecordingSyncInfo record : arrayList) {
            if (StringsKt.equals(record.key, audioKey, false)) {
                return record;
            }
        }
        return null;
    }

    /**
     * Sum in seconds over every track, including one being recorded; 0 when no list is loaded.
     */
    public static double getTotalDuration() {
        ArrayList<RecordingSyncInfo> arrayList = audioTracks;
        double total = 0.0d;
        if (arrayList != null) {
            for (RecordingSyncInfo record : arrayList) {
                total += record.duration;
            }
        }
        return total;
    }

    /**
     * Rebuilds the library from playlist text. Refs that loadInfo cannot resolve are dropped, so
     * audioTracks may be shorter than refs. Listeners fire only when refs exist. A playlist
     * without refs clears the key and list silently. In both cases the position resets to 0 and
     * loaded is set.
     */
    public static void load(String contents) {
        recordingInfo = AudioPlaylist.load(contents);
        char[] charArray = contents.toCharArray();
        audioData = new String(charArray);
        AudioPlaylist playlist = recordingInfo;
        List<String> audioFiles = playlist != null ? playlist.refs : null;
        if (audioFiles != null) {
            ArrayList<RecordingSyncInfo> items = new ArrayList<>();
            for (String it : audioFiles) {
                RecordingSyncInfo recordingInfo2 = RecordingSyncInfo.SyncFiles.loadInfo(it, false);
                if (recordingInfo2 == null) {
                    continue;
                }
                items.add(recordingInfo2);
            }
            audioTracks = items;
            for (AudioLibraryListener listener : listeners) {
                listener.onAudioChanged();
            }
        } else {
            currentAudioKey = null;
            audioTracks = null;
        }
        playbackPosition = 0L;
        loaded = true;
    }

    public static void seekBy(long ms) {
        ArrayList<RecordingSyncInfo> tracks = audioTracks;
        if (tracks == null) {
            return;
        }
        String audioKey = currentAudioKey;
        if (audioKey == null) {
            return;
        }
        // position of the current playback within all tracks
        long totalDuration = 0L;
        for (RecordingSyncInfo it2 : tracks) {
            // This key match ignores case, unlike findAudio. If the current key is not in the
            // list, every track length is summed and playbackPosition is never added.
            if (StringsKt.equals(audioKey, it2.key, true)) {
                totalDuration += playbackPosition;
                break;
            }
            double trackDuration = it2.duration;
            SimpleDateFormat dateFormat = TimeUtils.dateFormat;
            totalDuration += (long) (trackDuration * 1000.0d);
        }
        double total = getTotalDuration();
        SimpleDateFormat dateFormat = TimeUtils.dateFormat;
        long currentMs = (long) (total * 1000.0d);
        // Example: tracks of 10 s and 20 s, second track at 5000 ms, ms = -8000: absolute 15000
        // becomes 7000, which is below 10000, so play(7000, first track key, false).
        long seekMs = totalDuration + ms;
        String trackToSeek = null;
        search: {
            // Before the start: clamp to offset 0 of the first track.
            if (seekMs < 0L) {
                RecordingSyncInfo it3 = (RecordingSyncInfo) CollectionsKt.firstOrNull(tracks);
                if (it3 != null) {
                    trackToSeek = it3.key;
                }
                seekMs = 0L;
            } else if (seekMs <= currentMs) {
                for (RecordingSyncInfo track : tracks) {
                    double trackDuration = track.duration;
                    SimpleDateFormat trackDateFormat = TimeUtils.dateFormat;
                    long duration2 = (long) (trackDuration * 1000.0d);
                    if (seekMs < duration2) {
                        trackToSeek = track.key;
                        break search;
                    }
                    seekMs -= duration2;
                }
                // Reached only when no track took the target; trackToSeek stays null, so play is
                // not called.
                seekMs = 0L;
            } else {
                // Past the end: park at the end of the last track, using its own length as the
                // offset.
                RecordingSyncInfo it4 = (RecordingSyncInfo) CollectionsKt.lastOrNull(tracks);
                if (it4 != null) {
                    trackToSeek = it4.key;
                    seekMs = (long) (it4.duration * 1000.0d);
                } else {
                    seekMs = 0L;
                }
            }
        }
        if (trackToSeek != null) {
            play(Math.max(0L, seekMs), trackToSeek, false);
        }
    }

    /**
     * Same track: store the position, seek the player and mark playing. Playback is restarted only
     * when seekOnly is true and the player is idle. Different track: stop, start the new key, and
     * leave the seek to onStart through pendingSeekPosition.
     */
    public static void play(long milliSeconds, String audioKey, boolean seekOnly) {
        boolean sameKey = Intrinsics.areEqual(currentAudioKey, audioKey);
        if (sameKey) {
            playbackPosition = milliSeconds;
            player.seekTo(milliSeconds);
            playing = true;
            if (!player.isPlaying() && seekOnly) {
                player.play(audioKey);
            }
        } else {
            playing = false;
            player.stop();
            player.play(audioKey);
            currentAudioKey = audioKey;
            playing = true;
            pendingSeekPosition = milliSeconds;
        }
    }

    public static void stopPlayback() {
        playing = false;
        player.stop();
    }

    public static void pause() {
        // Pauses only when the player reports playing.
        if (player.isPlaying()) {
            player.pause();
        }
    }

    /**
     * The target path is filesDirPath/Belvirix/Recordings/audioKey. Only an existing directory
     * is passed on; missing paths and plain files are left alone.
     */
    public static void deleteRecording(String audioKey) {
        String str = CacheUtils.filesDirPath;
        String recordingsPath = String.format("%s/%s", Arrays.copyOf(new Object[]{str, "Belvirix/Recordings"}, 2));
        String path = String.format("%s/%s", Arrays.copyOf(new Object[]{recordingsPath, audioKey}, 2));
        File recordingDir = new File(path);
        if (recordingDir.isDirectory() && recordingDir.exists()) {
            // Removes the directory together with everything below it.
            FilesKt.deleteRecursively(recordingDir);
        }
    }

    /**
     * No-op, as are onProgress, onSeek, onPause and onError: the library ignores these player
     * events.
     */
    @Override // audio.PlaybackListener
    public void onStop() {
    }

    @Override // audio.PlaybackListener
    public void onProgress(long time) {
    }

    @Override // audio.PlaybackListener
    public void onSeek(long seekOffset) {
    }

    @Override // audio.PlaybackListener
    public void onPause() {
    }

    @Override // audio.PlaybackListener
    public void onStart(String audioKey) {
        // Applies and clears the offset that play deferred when switching tracks. A start with no
        // pending offset leaves the player where it began.
        Long seek = pendingSeekPosition;
        if (seek != null) {
            player.seekTo(seek.longValue());
            pendingSeekPosition = null;
        }
    }

    @Override // audio.PlaybackListener
    public void onError(RecordingError error) {
    }
}
