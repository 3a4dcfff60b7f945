/*
 * Stores whether the eraser acts on pen strokes and on highlighter strokes, both true by default,
 * and persists them as JSON in eraser.config.nosync under the Android settings directory. Each
 * setter changes its flag and saves at once.
 */
package app.settings;

import app.analytics.CacheUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public final class EraserConfig {

    @Expose
    @SerializedName("erasePen")
    private boolean erasePen = true;

    @Expose
    @SerializedName("eraseHighlighter")
    private boolean eraseHighlighter = true;

    public final boolean isEraseHighlighter() {
        return eraseHighlighter;
    }

    public final boolean isErasePen() {
        return erasePen;
    }

    /**
     * Directory creation comes first so that FileWriter can open the file. An error opening it
     * propagates unchecked, while errors during writing, flushing or closing are printed and
     * dropped.
     */
    public final void saveConfig() {
        try {
            String resolveFilesPath = CacheUtils.resolveFilesPath("platformSetting/Android");
            File file = new File(resolveFilesPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The target path is the result of h_2.m, given the settings directory and the file
            // name together with the %s/%s pattern.
            final String filePath = androidx.activity.h_2.m(
                    new Object[]{CacheUtils.resolveFilesPath("platformSetting/Android"), "eraser.config.nosync"},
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

    public final void setEraseHighlighter(boolean eraseHighlighter) {
        this.eraseHighlighter = eraseHighlighter;
        saveConfig();
    }

    public final void setErasePen(boolean erasePen) {
        this.erasePen = erasePen;
        saveConfig();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
