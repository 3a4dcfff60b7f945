package app.pagemodel;

import app.collections.k_2;

import uc.Expose;
import uc.SerializedName;

/**
 * Immutable key paired with an int type. Only key and type are serialized, and flagged is
 * transient state.
 */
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
        k_2.f(key, "key");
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
