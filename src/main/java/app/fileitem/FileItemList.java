/*
 * Wraps a list of FileItem under the Gson key "data"; the given list is kept as is, not copied,
 * and a null list is rejected.
 */
package app.fileitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FileItemList {

    @Expose
    @SerializedName("data")
    private final List<FileItem> items;

    public FileItemList(List<FileItem> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;
    }

    public final List<FileItem> getItems() {
        return this.items;
    }
}
