package app.document;

import android.util.ArrayMap;

/**
 * Holds title and two maps created empty; Buckets groups four maps for lookups by key, parent,
 * date and name.
 */
public final class DocumentIndex {
    public final ArrayMap entries;
    public final ArrayMap children;
    public String title;

    public static final class Buckets {
        public final ArrayMap byKey = new ArrayMap();
        public final ArrayMap byParent = new ArrayMap();
        public final ArrayMap byDate = new ArrayMap();
        public final ArrayMap byName = new ArrayMap();
    }

    public DocumentIndex() {
        ArrayMap arrayMap = new ArrayMap();
        this.entries = arrayMap;
        this.children = new ArrayMap();
    }
}
