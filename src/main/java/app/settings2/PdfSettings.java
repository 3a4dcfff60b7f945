/*
 * Holds PDF import and export options, persisted as JSON to pdfopt.config.nosync. Every setter
 * stores its value and then calls save. save creates the folder if needed and rewrites the whole
 * file from all fields, so each successful change is on disk at once. Unlike SettingsItem, setters
 * here save even when the value is unchanged.
 */
package app.settings2;

import app.analytics.CacheUtils;
import app.settings.shared.ExportType;

import com.google.gson.Gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

public final class PdfSettings {

    @Expose
    @SerializedName("importAnnotations")
    private boolean importAnnotations = true;

    @Expose
    @SerializedName("importDrawings")
    private boolean importDrawings = true;

    @Expose
    @SerializedName("importImages")
    private boolean importImages = true;

    @Expose
    @SerializedName("importTextboxes")
    private boolean importTextboxes = true;

    @Expose
    @SerializedName("useImportObjects")
    private boolean useImportObjects;

    @Expose
    @SerializedName("exportType")
    private int exportType;

    @Expose
    @SerializedName("includeTextbox")
    private boolean includeTextbox = true;

    @Expose
    @SerializedName("includeImage")
    private boolean includeImage = true;

    @Expose
    @SerializedName("includeDrawing")
    private boolean includeDrawing = true;

    @Expose
    @SerializedName("includePdfBackground")
    private boolean includePdfBackground = true;

    public PdfSettings() {
        ExportType defaultExportType = ExportType.EXPORT_ORIGNAL;
        // Default raw export type; an exportType key in the file overwrites it.
        exportType = 2;
    }

    public final int getExportType() {
        return this.exportType;
    }

    public final boolean getImportAnnotations() {
        return this.importAnnotations;
    }

    public final boolean getImportDrawings() {
        return this.importDrawings;
    }

    public final boolean getImportImages() {
        return this.importImages;
    }

    public final boolean getImportTextboxes() {
        return this.importTextboxes;
    }

    public final boolean getIncludeDrawing() {
        return this.includeDrawing;
    }

    public final boolean getIncludeImage() {
        return this.includeImage;
    }

    public final boolean getIncludePdfBackground() {
        return this.includePdfBackground;
    }

    public final boolean getIncludeTextbox() {
        return this.includeTextbox;
    }

    public final boolean getUseImportObjects() {
        return this.useImportObjects;
    }

    /**
     * Truncates and writes the full object. Serialization errors are printed, while failure to
     * open the file is rethrown unchecked.
     */
    public final void save() {
        try {
            String filesDirectory;
            filesDirectory = CacheUtils.resolveFilesPath("platformSetting/Android");
            File directory = new File(filesDirectory);
            if (!directory.exists()) {
                directory.mkdirs();
            }
            String str = CacheUtils.resolveFilesPath("platformSetting/Android");
            String str2 = String.format("%s/%s", Arrays.copyOf(new Object[]{str, "pdfopt.config.nosync"}, 2));
            String path = str2;
            Gson gson = new Gson();
            FileWriter writer = new FileWriter(path);
            try {
                gson.toJson(this, writer);
                writer.flush();
                writer.close();
            } catch (Exception error) {
                error.printStackTrace();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void setExportType(ExportType source) {
        // Only the enum's int value is kept; the enum itself is not stored.
        this.exportType = source.value;
        save();
    }

    public final void setImportAnnotations(boolean source) {
        this.importAnnotations = source;
        save();
    }

    public final void setImportDrawings(boolean source) {
        this.importDrawings = source;
        save();
    }

    public final void setImportImages(boolean source) {
        this.importImages = source;
        save();
    }

    public final void setImportTextboxes(boolean source) {
        this.importTextboxes = source;
        save();
    }

    public final void setIncludeDrawing(boolean source) {
        this.includeDrawing = source;
        save();
    }

    public final void setIncludeImage(boolean source) {
        this.includeImage = source;
        save();
    }

    public final void setIncludePdfBackground(boolean source) {
        this.includePdfBackground = source;
        save();
    }

    public final void setIncludeTextbox(boolean source) {
        this.includeTextbox = source;
        save();
    }

    public final void setUseImportObjects(boolean source) {
        this.useImportObjects = source;
        save();
    }

    // rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Throws the original Throwable unchanged; callers use throw sneakyThrow(...) so the
        // compiler sees a throw.
        throw (T) thrown;
    }
}
