/*
 * Compares file items by getModifiedDate with the arguments swapped, second against first, through
 * CacheUtils.compareNullable; the title is not used.
 */
package app.document;

import app.analytics.CacheUtils;
import app.fileitem.FileItem;

import java.util.Comparator;

public final class TitleDescendingOrder<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        return CacheUtils.compareNullable(((FileItem) second).getModifiedDate(), ((FileItem) first).getModifiedDate());
    }
}
