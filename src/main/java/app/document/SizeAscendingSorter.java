/*
 * Compares file items by getSize, first against second, through CacheUtils.compareNullable;
 * arguments that are not FileItem throw ClassCastException.
 */
package app.document;

import app.analytics.CacheUtils;
import app.fileitem.FileItem;

import java.util.Comparator;

public final class SizeAscendingSorter<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return CacheUtils.compareNullable(((FileItem) first).getSize(), ((FileItem) second).getSize());
    }
}
