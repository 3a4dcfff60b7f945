/*
 * Comparator for restore rows. It applies the given primary comparator first and, only when that
 * returns zero, orders by product name length. For example, two rows of the same type with names
 * of 3 and 7 characters sort the 3-character row first, and equal lengths compare as zero.
 * getProductName must not return null.
 */
package app.norrilor.store;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import storeadapter.RestorePurchaseAdapter;

public final class TieBreakComparator<T> implements Comparator {

    public final Comparator primary;

    /**
     * The field is typed as a general Comparator, but only a PrimaryComparator can be passed in.
     */
    public TieBreakComparator(PrimaryComparator comparator) {
        this.primary = comparator;
    }

    @Override
    public final int compare(Object t, Object t2) {
        Comparator comparator = this.primary;
        int result = comparator.compare(t, t2);
        // On a tie, the shorter product name comes first
        return result == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((RestorePurchaseAdapter.RestoreItem) t).getProductName().length()), Integer.valueOf(((RestorePurchaseAdapter.RestoreItem) t2).getProductName().length())) : result;
    }
}
