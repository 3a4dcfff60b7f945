package app.fileitem;

import annotations.Expose;
import annotations.GsonName;
import app.collections.Intrinsics;

import java.util.List;

/**
 * Gson wrapper that serialises the items under "data".
 */
public final class FileItemList {

    @Expose
    @GsonName("data")
    private final List<FileItem> items;

    /**
     * The list passed in is kept as it is, so later changes to it show through.
     */
    public FileItemList(List<FileItem> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;
    }

    public final List<FileItem> getItems() {
        return this.items;
    }
}
