package app.norrilor.store;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

/**
 * Orders items by key only; equal keys compare as zero.
 */
public final class PrimaryComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((DisplayMode.Item) t).key, ((DisplayMode.Item) t2).key);
    }
}
