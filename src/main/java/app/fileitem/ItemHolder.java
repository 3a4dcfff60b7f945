package app.fileitem;

import annotations.Expose;
import annotations.GsonName;

/**
 * Common holder for the {@code { "item": {...} }} wrapper.
 */
public class ItemHolder {

    /**
     * Starts as an empty FileItem so getItem is non-null unless setItem(null) is called.
     */
    @Expose
    @GsonName("item")
    private FileItem item = new FileItem();

    public final FileItem getItem() {
        return this.item;
    }

    public final void setItem(FileItem item) {
        this.item = item;
    }
}
