/*
 * Holds the single static recorder and the recording in progress, and relays recorder events to up
 * to two listeners. startRecording creates a fresh uppercase UUID key and its directory, starts a
 * MediaRecorder writing to that key's audio path, then creates a RecordingSyncInfo titled from the
 * default name and track count. stopRecording tears the recorder down and reports the final length
 * through onRecordingFinished, which stores it in seconds, saves and clears the recording.
 * onProgress keeps the duration current and saves again once more than splitIntervalMs has passed
 * since the last save.
 */
package app.audio;

import androidx.activity.TaskRunnable;

import app.analytics.CacheUtils;
import app.audio.data.RecordingSyncInfo;
import app.constants.AppResources;
import app.files.TimeUtils;
import app.recording.AudioRecorder;
import app.recording.RecorderListener;
import app.recording.errors.FileAlreadyExistsError;
import app.recording.errors.RecorderStartError;

import android.media.MediaRecorder;
import android.util.ArraySet;
import android.util.Log;

import com.google.android.gms.cloudmessaging.RecordingError;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public final class RecordingDefaults implements RecorderListener {
    /**
     * Info for the recording in progress; set by startRecording, cleared by onRecordingFinished.
     * AudioLibrary.getRemainingDuration reads its key.
     */
    public static RecordingSyncInfo currentRecording;
    /**
     * Every event goes to listener first, then secondaryListener; either may be null.
     */
    public static RecorderListener listener;
    public static RecorderListener secondaryListener;
    public static String currentRecordingKey;
    /**
     * Progress time in ms of the last periodic save; reset to 0 when a recording stops or
     * finishes.
     */
    public static long lastSplitTime;
    public static final AudioRecorder recorder;
    /**
     * 60000 ms, so periodic saves come at most about once per recorded minute.
     */
    public static final int splitIntervalMs;

    static {
        // The instance only serves as the recorder's listener; state is static.
        RecordingDefaults defaults = new RecordingDefaults();
        recorder = new AudioRecorder();
        recorder.listener = defaults;
        splitIntervalMs = 60000;
    }

    public static void startRecording(String pageKey) {
        String uuid = UUID.randomUUID().toString();
        // Locale.ROOT keeps the upper-casing independent of the device locale.
        String recordingKey = uuid.toUpperCase(Locale.ROOT);
        String directoryPath = CacheUtils.getRecordingDir(recordingKey);
        File directory = new File(directoryPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        String filePath = CacheUtils.getAudioPath(recordingKey);
        AudioRecorder audioRecorder = recorder;
        // The output file is stored on the recorder before the check. An existing file ends in
        // FileAlreadyExistsError and no MediaRecorder is created.
        boolean exists = (audioRecorder.outputFile = new File(filePath)).exists();
        if (!exists) {
            MediaRecorder mediaRecorder = audioRecorder.recorder = new MediaRecorder();
            try {
                // microphone source, MPEG-4 container, AAC encoder
                mediaRecorder.setAudioSource(1);
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.setOutputFormat(2);
                }
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.setAudioEncoder(3);
                }
                if (audioRecorder.recorder != null) {
                    // Stereo at 44.1 kHz and 128 kbit/s; a max duration of -1 sets no length
                    // limit.
                    audioRecorder.recorder.setAudioChannels(2);
                }
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.setAudioSamplingRate(44100);
                }
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.setAudioEncodingBitRate(128000);
                }
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.setMaxDuration(-1);
                }
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.setOutputFile(audioRecorder.outputFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // Configuration failures are only logged; the code still goes on to prepare and
                // start.
                e.printStackTrace();
                Log.w("AudioRecording", "Error initialize");
            }
            try {
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.prepare();
                }
                if (audioRecorder.recorder != null) {
                    audioRecorder.recorder.start();
                }
                // startTime and the recording flag are set only after start returns. The posted
                // task runs 20 ms later, and stopRecording cancels it by clearing the handler.
                audioRecorder.startTime = System.currentTimeMillis();
                audioRecorder.isRecording.set(true);
                audioRecorder.mainHandler.postDelayed(new TaskRunnable(9, audioRecorder), 20L);
                RecorderListener recorderListener = audioRecorder.listener;
                if (recorderListener != null) {
                    recorderListener.onRecordingStopped(audioRecorder.outputFile);
                }
                audioRecorder.isPaused.set(false);
            } catch (IOException | IllegalStateException e) {
                e.printStackTrace();
                RecorderListener recorderListener = audioRecorder.listener;
                if (recorderListener != null) {
                    recorderListener.onError(new RecorderStartError());
                }
            }
        } else {
            RecorderListener recorderListener = audioRecorder.listener;
            if (recorderListener != null) {
                recorderListener.onError(new FileAlreadyExistsError());
            }
        }
        ArrayList<RecordingSyncInfo> tracks = AudioLibrary.audioTracks;
        int count = tracks != null ? tracks.size() : 0;
        // Title is the default name plus the current track count in two digits, e.g. 3 tracks
        // gives "<name> 03".
        String title = String.format("%s %02d", Arrays.copyOf(new Object[]{AppResources.defaultRecordItemName, count}, 2));
        RecordingSyncInfo recording = currentRecording = new RecordingSyncInfo(pageKey, recordingKey, title);
        char[] charArray = pageKey.toCharArray();
        String str = new String(charArray);
        // Ensures the recording has a bookmark set for the starting page, keyed by a copy of
        // pageKey.
        Map<String, Set<String>> map = recording.pageBookmarks;
        if (!map.containsKey(str)) {
            map.put(str, new ArraySet<>());
        }
        char[] charArray2 = pageKey.toCharArray();
        currentRecordingKey = new String(charArray2);
    }

    public static boolean isRecording() {
        // Atomic flag on the recorder, set after a successful start and cleared at the end of
        // stopRecording.
        return recorder.isRecording.get();
    }

    /**
     * Only logs when not recording. Otherwise it cancels pending handler work and stops the
     * MediaRecorder, logging and ignoring a RuntimeException from stop. It then releases the
     * MediaRecorder, reports the duration and resets the recorder's fields.
     */
    public static void stopRecording() {
        AudioRecorder audioRecorder = recorder;
        AtomicBoolean recording = audioRecorder.isRecording;
        if (recording.get()) {
            audioRecorder.mainHandler.removeCallbacksAndMessages(null);
            audioRecorder.startTime = 0L;
            try {
                MediaRecorder mediaRecorder = audioRecorder.recorder;
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                }
            } catch (RuntimeException e2) {
                Log.w("stopRecording", "exceptions");
            }
            MediaRecorder mediaRecorder2 = audioRecorder.recorder;
            if (mediaRecorder2 != null) {
                mediaRecorder2.release();
            }
            RecorderListener recorderListener = audioRecorder.listener;
            if (recorderListener != null) {
                // The listener runs before the reset below, so it still sees the final duration
                // and an active recording flag.
                long recordingDuration = audioRecorder.duration;
                recorderListener.onRecordingFinished(audioRecorder.outputFile, recordingDuration);
            }
            audioRecorder.duration = 0L;
            audioRecorder.outputFile = null;
            recording.set(false);
            audioRecorder.isPaused.set(false);
            audioRecorder.recorder = null;
            return;
        }
        Log.w("stopRecording", "already stopped");
    }

    @Override // app.recording.RecorderListener
    public void onError(RecordingError error) {
        // Forwards the error to both listeners in turn.
        RecorderListener listener2 = listener;
        if (listener2 != null) {
            listener2.onError(error);
        }
        RecorderListener secondaryListener2 = secondaryListener;
        if (secondaryListener2 != null) {
            secondaryListener2.onError(error);
        }
    }

    @Override // app.recording.RecorderListener
    public void onRecordingFinished(File file, long msec) {
        // Stores the final length in seconds, e.g. 90500 ms becomes 90.5. It saves with
        // cleanAndSave(false, true) and clears currentRecording before telling listeners, so they
        // see no current recording.
        RecordingSyncInfo it = currentRecording;
        if (it != null) {
            SimpleDateFormat dateFormat = TimeUtils.dateFormat;
            it.duration = msec / 1000.0d;
        }
        RecordingSyncInfo it2 = currentRecording;
        if (it2 != null) {
            it2.cleanAndSave(false, true);
        }
        currentRecording = null;
        RecorderListener secondaryListener2 = listener;
        if (secondaryListener2 != null) {
            secondaryListener2.onRecordingFinished(file, msec);
        }
        RecorderListener secondaryListener3 = secondaryListener;
        if (secondaryListener3 != null) {
            secondaryListener3.onRecordingFinished(file, msec);
        }
        lastSplitTime = 0L;
    }

    @Override // app.recording.RecorderListener
    public void onRecordingStopped(File it) {
        // Listeners are told first, then an intermediate save runs with cleanAndSave(true, false)
        // and the periodic save timer resets.
        RecorderListener secondaryListener2 = listener;
        if (secondaryListener2 != null) {
            secondaryListener2.onRecordingStopped(it);
        }
        RecorderListener secondaryListener3 = secondaryListener;
        if (secondaryListener3 != null) {
            secondaryListener3.onRecordingStopped(it);
        }
        RecordingSyncInfo it2 = currentRecording;
        if (it2 != null) {
            it2.cleanAndSave(true, false);
        }
        lastSplitTime = 0L;
    }

    @Override // app.recording.RecorderListener
    public void onProgress(int min, long msec) {
        // Keeps the stored length in seconds current on every tick, before listeners are notified.
        RecordingSyncInfo it = currentRecording;
        if (it != null) {
            SimpleDateFormat dateFormat = TimeUtils.dateFormat;
            it.duration = msec / 1000.0d;
        }
        RecorderListener secondaryListener2 = listener;
        if (secondaryListener2 != null) {
            secondaryListener2.onProgress(min, msec);
        }
        RecorderListener secondaryListener3 = secondaryListener;
        if (secondaryListener3 != null) {
            secondaryListener3.onProgress(min, msec);
        }
        // save the recording info periodically while recording
        if (lastSplitTime + splitIntervalMs < msec) {
            RecordingSyncInfo it2 = currentRecording;
            if (it2 != null) {
                it2.cleanAndSave(true, false);
            }
            lastSplitTime = msec;
        }
    }

    @Override // app.recording.RecorderListener
    public void onStarted() {
        // Forwards the start to both listeners.
        RecorderListener secondaryListener2 = listener;
        if (secondaryListener2 != null) {
            secondaryListener2.onStarted();
        }
        RecorderListener secondaryListener3 = secondaryListener;
        if (secondaryListener3 != null) {
            secondaryListener3.onStarted();
        }
        if (isRecording()) {
            stopRecording();
        }
    }
}
