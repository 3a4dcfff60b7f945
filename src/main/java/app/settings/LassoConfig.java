/*
 * Records which content kinds the lasso selection may pick up: pen and highlighter strokes default
 * to on, images and text boxes to off. saveConfig writes the values as JSON to
 * lasso.config.nosync. The setters change only the in-memory flags, so several setter calls can be
 * followed by a single save.
 */
package app.settings;

import app.analytics.CacheUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;

public final class LassoConfig {
    @Expose
    @SerializedName("enableSelectingPen")
    private boolean enableSelectingPen = true;

    @Expose
    @SerializedName("enableSelectingHighlighter")
    private boolean enableSelectingHighlighter = true;

    @Expose
    @SerializedName("enableSelectingImage")
    private boolean enableSelectingImage;

    @Expose
    @SerializedName("enableSelectingTextBox")
    private boolean enableSelectingTextBox;

    public final boolean isEnableSelectingHighlighter() {
        return enableSelectingHighlighter;
    }

    public final boolean isEnableSelectingImage() {
        return enableSelectingImage;
    }

    public final boolean isEnableSelectingPen() {
        return enableSelectingPen;
    }

    public final boolean isEnableSelectingTextBox() {
        return enableSelectingTextBox;
    }

    public final void saveConfig() {
        try {
            String resolveFilesPath = CacheUtils.resolveFilesPath("platformSetting/Android");
            File file = new File(resolveFilesPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The path is h_2.m applied to the settings directory and lasso.config.nosync with the
            // %s/%s pattern.
            final String filePath = androidx.activity.h_2.m(
                    new Object[]{
                            CacheUtils.resolveFilesPath("platformSetting/Android"),
                            "lasso.config.nosync"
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

    /**
     * Only updates memory; the value is persisted on the next saveConfig call.
     */
    public final void setEnableSelectingHighlighter(boolean v) {
        enableSelectingHighlighter = v;
    }

    public final void setEnableSelectingImage(boolean v) {
        enableSelectingImage = v;
    }

    public final void setEnableSelectingPen(boolean v) {
        enableSelectingPen = v;
    }

    public final void setEnableSelectingTextBox(boolean v) {
        enableSelectingTextBox = v;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
