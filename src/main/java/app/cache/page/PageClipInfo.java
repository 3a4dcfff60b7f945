/*
 * Clip metadata that Gson writes to clip.data under the given JSON names. The source key is stored
 * as a fresh string. The boundary RectF is final and starts empty, so callers change it in place
 * through getBoundary().set, and originPageWidth reaches only the JSON.
 */
package app.cache.page;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.RectF;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class PageClipInfo {

    @Expose
    @SerializedName("fromDocKey")
    private final String fromDocKey;

    @Expose
    @SerializedName("originPageWidth")
    private final float originPageWidth;

    @Expose
    @SerializedName("boundary")
    private final RectF boundary;

    public PageClipInfo(String _fromDocKey, float f) {
        Intrinsics.checkNotNullParameter(_fromDocKey, "_fromDocKey");
        char[] dupKey = _fromDocKey.toCharArray();
        Intrinsics.checkNotNullExpressionValue(dupKey, "toCharArray(...)");
        this.fromDocKey = String.valueOf(new String(dupKey));
        this.originPageWidth = f;
        this.boundary = new RectF();
    }

    public final RectF getBoundary() {
        return this.boundary;
    }

    public final String getFromDocKey() {
        return this.fromDocKey;
    }
}
