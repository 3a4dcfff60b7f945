/*
 * Captures only a FileItem's key and favorite flag as a two-field Gson record, copying the key
 * into a new String. item.getKey() must not be null, since toCharArray is called on it directly.
 */
package backup;

import kotlin.jvm.internal.Intrinsics;

import app.fileitem.FileItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class FavoriteRecord {

    @Expose
    @SerializedName("originKey")
    private String originKey;

    @Expose
    @SerializedName("favorite")
    private boolean favorite;

    public FavoriteRecord(FileItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        String originKey = item.getKey();
        char[] charArray = originKey.toCharArray();
        Intrinsics.checkNotNullExpressionValue(charArray, "toCharArray(...)");
        this.originKey = new String(charArray);
        this.favorite = item.isFavorite();
    }
}
