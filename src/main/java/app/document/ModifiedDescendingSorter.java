/*
 * Compares file items by getCreateDate with the arguments swapped, second against first, through
 * CacheUtils.compareNullable, which reverses that ordering.
 */
package app.document;

import app.analytics.CacheUtils;
import app.fileitem.FileItem;

import java.util.Comparator;

public final class ModifiedDescendingSorter<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return CacheUtils.compareNullable(((FileItem) second).getCreateDate(), ((FileItem) first).getCreateDate());
    }
}
