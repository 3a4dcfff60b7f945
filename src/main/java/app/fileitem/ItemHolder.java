/*
 * Holds one FileItem under the Gson key "item". It starts with a default item, so getItem returns
 * null only after setItem(null).
 */
package app.fileitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common holder for the {@code { "item": {...} }} wrapper.
 */
public class ItemHolder {

    @Expose
    @SerializedName("item")
    private FileItem item = new FileItem();

    public final FileItem getItem() {
        return this.item;
    }

    public final void setItem(FileItem item) {
        this.item = item;
    }
}
