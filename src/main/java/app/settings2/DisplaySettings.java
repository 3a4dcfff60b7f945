/*
 * Holds the keep-screen-on preference and rewrites its JSON config file on every change;
 * AppAnalytics reads that file at startup.
 */
package app.settings2;

import app.analytics.CacheUtils;

import com.google.gson.Gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileWriter;

public final class DisplaySettings {

    @Expose
    @SerializedName("keepScreenOn")
    private boolean keepScreenOn;

    public final boolean isKeepScreenOn() {
        return this.keepScreenOn;
    }

    public final void setKeepScreenOn(boolean value) {
        try {
            String filesDirectory;
            // The field changes before any I/O, so a failed write still leaves the new value in
            // memory.
            this.keepScreenOn = value;
            filesDirectory = CacheUtils.resolveFilesPath("platformSetting/Android");
            File directory = new File(filesDirectory);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String path = CacheUtils.getNoSyncConfigPath();
            Gson gson = new Gson();
            // FileWriter truncates the file, so each call rewrites the whole JSON.
            FileWriter writer = new FileWriter(path);
            try {
                gson.toJson(this, writer);
                writer.flush();
                writer.close();
            } catch (Exception error) {
                // Serialization errors are only printed; failure to open the file propagates
                // unchecked.
                error.printStackTrace();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
