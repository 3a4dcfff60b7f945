/*
 * Wraps a list of ParentInfoItem under the Gson key "data", keeping the given list itself; a null
 * list is rejected.
 */
package app.fileitem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ParentInfoItemList {

    @Expose
    @SerializedName("data")
    private final List<ParentInfoItem> items;

    public ParentInfoItemList(List<ParentInfoItem> data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.items = data;
    }

    public final List<ParentInfoItem> getItems() {
        return this.items;
    }
}
