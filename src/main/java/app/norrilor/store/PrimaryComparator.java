package app.norrilor.store;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import storeadapter.RestorePurchaseAdapter;

/**
 * Orders restore rows by their type only; equal types compare as zero.
 */
public final class PrimaryComparator<T> implements Comparator {
    @Override
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((RestorePurchaseAdapter.RestoreItem) t).getType(), ((RestorePurchaseAdapter.RestoreItem) t2).getType());
    }
}
