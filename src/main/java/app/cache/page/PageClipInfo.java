package app.cache.page;

import app.collections.k_2;

import android.graphics.RectF;

import uc.a_2;
import uc.c_2;

/**
 * Gson-serialized description of a clip: source document key, source page width, and covering
 * boundary.
 */
public final class PageClipInfo {

    @a_2
    @c_2("fromDocKey")
    private final String fromDocKey;

    @a_2
    @c_2("originPageWidth")
    private final float originPageWidth;

    @a_2
    @c_2("boundary")
    private final RectF boundary;

    public PageClipInfo(String _fromDocKey, float f) {
        k_2.f(_fromDocKey, "_fromDocKey");
        char[] dupKey = _fromDocKey.toCharArray();
        k_2.e(dupKey, "toCharArray(...)");
        // Keeps a separate copy of the key string rather than the caller's instance.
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
