/*
 * Turns zero-based page indexes into the one-based, comma-separated string that the native import
 * call takes. The set overload sorts ascending first. The list overload keeps order and
 * duplicates. For example, {3, 0, 1} becomes "1,2,4".
 */
package com.belvirix.androidpdfium.internal;

import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class PageRangeConverter {

    public static final Companion Companion = new Companion();

    /**
     * Static form of Companion.setToRangeString, for the Kotlin callers.
     */
    public static String setToRangeString(Set<Integer> set) {
        return Companion.setToRangeString(set);
    }

    public static final class Companion {
        private Companion() {
        }

        public final String setToRangeString(Set<Integer> set) {
            // A limit of -1 means no truncation, so the "..." marker never appears. An empty
            // collection yields an empty string.
            return CollectionsKt.joinToString(CollectionsKt.sorted(set), ",", "", "", -1, "...", index -> String.valueOf(((Number) index).intValue() + 1));
        }

        public final String setToRangeString(List<Integer> list) {
            return CollectionsKt.joinToString(list, ",", "", "", -1, "...", index -> String.valueOf(((Number) index).intValue() + 1));
        }
    }
}
