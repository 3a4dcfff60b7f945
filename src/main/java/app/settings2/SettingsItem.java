/*
 * Holds the document browser view settings: grid modes for three screens, filter and sort,
 * persisted as JSON to filem.config.nosync. Setters return early on an unchanged value; otherwise
 * they store it and call save, which rewrites the whole file. setFilterType alone reports whether
 * a change happened.
 */
package app.settings2;

import app.analytics.CacheUtils;
import app.popup.GridViewType;
import app.settings.shared.FilterType;
import app.settings.shared.SortOption;

import com.google.gson.Gson;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;

public final class SettingsItem {

    @Expose
    @SerializedName("documentGridViewMode")
    private GridViewType documentGridViewMode = GridViewType.VIEWTYPE_GRID;

    /**
     * The JSON key documentFilterType differs from the field name. Changing the key would make
     * existing files fall back to ALL.
     */
    @Expose
    @SerializedName("documentFilterType")
    private FilterType filterType = FilterType.ALL;

    /**
     * The key documentItemSortType also differs from the field name; a missing key leaves
     * MODIFIED_U.
     */
    @Expose
    @SerializedName("documentItemSortType")
    private SortOption sortType = SortOption.MODIFIED_U;

    @Expose
    @SerializedName("recentFavoriteGridViewMode")
    private GridViewType recentFavoriteGridViewMode = GridViewType.VIEWTYPE_GRID;

    @Expose
    @SerializedName("trashGridViewMode")
    private GridViewType trashGridViewMode = GridViewType.VIEWTYPE_GRID;

    public final FilterType getFilterType() {
        return this.filterType;
    }

    public final GridViewType getDocumentGridViewMode() {
        return this.documentGridViewMode;
    }

    public final SortOption getSortType() {
        return this.sortType;
    }

    public final GridViewType getRecentFavoriteGridViewMode() {
        return this.recentFavoriteGridViewMode;
    }

    public final GridViewType getTrashGridViewMode() {
        return this.trashGridViewMode;
    }

    /**
     * Truncates and writes every field. Serialization errors are printed, while failure to open
     * the file is rethrown unchecked.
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
            String str2 = String.format("%s/%s", Arrays.copyOf(new Object[]{str, "filem.config.nosync"}, 2));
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

    /**
     * Enum constants compare by identity. Returns false without writing when unchanged and true
     * after saving.
     */
    public final boolean setFilterType(FilterType source) {
        if (this.filterType == source) {
            return false;
        }
        this.filterType = source;
        save();
        return true;
    }

    public final void setDocumentGridViewMode(GridViewType source) {
        if (this.documentGridViewMode == source) {
            return;
        }
        this.documentGridViewMode = source;
        save();
    }

    public final void setSortType(SortOption source) {
        if (this.sortType == source) {
            return;
        }
        this.sortType = source;
        save();
    }

    public final void setRecentFavoriteGridViewMode(GridViewType source) {
        if (this.recentFavoriteGridViewMode == source) {
            return;
        }
        this.recentFavoriteGridViewMode = source;
        save();
    }

    public final void setTrashGridViewMode(GridViewType source) {
        if (this.trashGridViewMode == source) {
            return;
        }
        this.trashGridViewMode = source;
        save();
    }

    // rethrows checked I/O exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows the Throwable as is; the return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
