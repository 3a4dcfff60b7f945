package app.fileitem;

import annotations.Expose;
import annotations.GsonName;
import app.collections.Intrinsics;

import java.util.List;

/**
 * Gson wrapper that serialises the items under "data".
 */
public final class ParentInfoItemList {

    @Expose
    @GsonName("data")
    private final List<ParentInfoItem> items;

    /**
     * The list passed in is kept as it is, with no copy made.
     */
    public ParentInfoItemList(List<ParentInfoItem> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;
    }

    public final List<ParentInfoItem> getItems() {
        return this.items;
    }
}
