/*
 * Holds laser pointer settings, a line-pointer flag and an ARGB colour int, and serialises them
 * with Gson to laser.config.nosync in the Android settings directory. The setters change only the
 * in-memory values, so a change reaches the file only when saveConfig runs.
 */
package app.settings;

import android.graphics.Color;

import app.analytics.CacheUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public final class LaserConfig {

    @Expose
    @SerializedName("selectingLaserLinePointer")
    private boolean selectingLaserLinePointer = true;

    @Expose
    @SerializedName("selectingLaserColor")
    private int selectingLaserColor = Color.argb(0xFF, 0xE1, 0x0D, 0);

    public final boolean isSelectingLaserLinePointer() {
        return selectingLaserLinePointer;
    }

    public final int getSelectingLaserColor() {
        return selectingLaserColor;
    }

    /**
     * Ensures the settings directory exists, then writes this object as JSON. An exception from
     * opening the file is rethrown unchecked through sneakyThrow; one from serialising, flushing
     * or closing is printed and swallowed.
     */
    public final void saveConfig() {
        try {
            String resolveFilesPath = CacheUtils.resolveFilesPath("platformSetting/Android");
            File file = new File(resolveFilesPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file path is the result of h_2.m, given the settings directory and the file name
            // as arguments with the %s/%s pattern.
            final String filePath = androidx.activity.h_2.m(
                    new Object[]{
                            CacheUtils.resolveFilesPath("platformSetting/Android"),
                            "laser.config.nosync"
                    },
                    2,
                    "%s/%s",
                    "format(...)"
            );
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

    public final void setSelectingLaserColor(int selectingLaserColor) {
        this.selectingLaserColor = selectingLaserColor;
    }

    public final void setSelectingLaserLinePointer(boolean selectingLaserLinePointer) {
        this.selectingLaserLinePointer = selectingLaserLinePointer;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
