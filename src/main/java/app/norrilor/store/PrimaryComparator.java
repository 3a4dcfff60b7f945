package app.norrilor.store;

import java.util.Comparator;

/**
 * Orders items by key only; equal keys compare as zero.
 */
public final class PrimaryComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return bb.b_2.o(((DisplayMode.Item) t).key, ((DisplayMode.Item) t2).key);
    }
}
