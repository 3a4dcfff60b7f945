/*
 * Pairs a type number with a non-null string key. Gson writes key and type, while the flagged
 * marker stays in memory only because its @Expose turns both directions off.
 */
package app.pagemodel;

import kotlin.jvm.internal.Intrinsics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class TypedKey {

    @Expose(deserialize = false, serialize = false)
    public boolean flagged;

    @Expose
    @SerializedName("key")
    private final String key;

    @Expose
    @SerializedName("type")
    private final int type;

    public TypedKey(int type, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.type = type;
        this.key = key;
    }

    public final String getKey() {
        return this.key;
    }

    public final int getType() {
        return this.type;
    }
}
