/*
 * Plain holder for a document index: a flat string map, a Buckets group of string maps per child
 * key, and a mutable title. The maps start empty, and nothing in this class fills them.
 */
package app.document;

import android.util.ArrayMap;

public final class DocumentIndex {
    public final ArrayMap<String, String> entries;
    public final ArrayMap<String, Buckets> children;
    public String title;

    public static final class Buckets {
        public final ArrayMap<String, String> byKey = new ArrayMap<>();
        public final ArrayMap<String, String> byParent = new ArrayMap<>();
        public final ArrayMap<String, ArrayMap<String, String>> byDate = new ArrayMap<>();
        public final ArrayMap<String, String> byName = new ArrayMap<>();
    }

    public DocumentIndex() {
        this.entries = new ArrayMap<>();
        this.children = new ArrayMap<>();
    }
}
