/*
 * Holds audio player and recording preferences and writes them to disk as JSON with Gson, using
 * the @SerializedName keys. Each setter updates its field and then immediately calls saveConfig,
 * so every change rewrites the whole file.
 */
package app.settings;

import app.analytics.CacheUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import com.google.gson.annotations.SerializedName;

public final class AudioConfig {

    @SerializedName("shrinkedPlayerUI")
    private boolean shrinkedPlayerUi;

    @SerializedName("audioRecordingType")
    private int audioRecordingType = 1;

    @SerializedName("audioPlaySpeed")
    private float audioPlaySpeed = 1.0f;

    @SerializedName("audioSyncRendering")
    private boolean audioSyncRendering = true;

    @SerializedName("addSyncDataInAudioPlaying")
    private boolean addSyncDataInAudioPlaying = true;

    public final float getAudioPlaySpeed() {
        return audioPlaySpeed;
    }

    public final int getAudioRecordingType() {
        return audioRecordingType;
    }

    public final boolean isShrinkedPlayerUi() {
        return shrinkedPlayerUi;
    }

    public final boolean isAddSyncDataInAudioPlaying() {
        return addSyncDataInAudioPlaying;
    }

    public final boolean isAudioSyncRendering() {
        return audioSyncRendering;
    }

    /**
     * Creates the settings directory if absent, then serialises this object to the no-sync config
     * path. A failure opening the file propagates unchecked through sneakyThrow, while a failure
     * during serialisation, flush or close is only printed.
     */
    public final void saveConfig() {
        try {
            String resolveFilesPath = CacheUtils.resolveFilesPath("platformSetting/Android");
            File file = new File(resolveFilesPath);
            if (!file.exists()) {
                // If the directory cannot be created, the FileWriter below throws and saveConfig
                // propagates that exception.
                file.mkdirs();
            }
            final String filePath = CacheUtils.getNoSyncConfigPath();
            Gson gson = new Gson();
            Writer writer = new FileWriter(filePath);
            try {
                gson.toJson(this, writer);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void setAudioPlaySpeed(float speed) {
        float maxSpeed = 4.0f;
        float minSpeed = 0.1f;
        // Clamps the speed to the range 0.1 to 4.0 before storing it: 5.0 becomes 4.0, 0.05
        // becomes 0.1, and 1.5 is kept.
        float min = java.lang.Math.min(maxSpeed, Math.max(minSpeed, speed));
        audioPlaySpeed = min;
        saveConfig();
    }

    public final void setAudioRecordingType(AudioDocumentMode audioDocumentMode) {
        // A null mode throws NullPointerException here, before any field changes or any save.
        final int value = audioDocumentMode.value;
        audioRecordingType = value;
        saveConfig();
    }

    public final void setShrinkedPlayerUi(boolean shrinkedPlayerUi) {
        this.shrinkedPlayerUi = shrinkedPlayerUi;
        saveConfig();
    }

    public final void setAddSyncDataInAudioPlaying(boolean addSyncDataInAudioPlaying) {
        this.addSyncDataInAudioPlaying = addSyncDataInAudioPlaying;
        saveConfig();
    }

    public final void setAudioSyncRendering(boolean audioSyncRendering) {
        this.audioSyncRendering = audioSyncRendering;
        saveConfig();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
