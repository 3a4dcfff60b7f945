package com.belvirix.flexcilnote.miveVia.belradex.annotation;

import filters.AnnotationFilterType;

import java.util.ArrayList;
import kotlin.NoWhenBranchMatchedException;

/**
 * One document page in the annotation list, holding its items in insertion order.
 */
public final class AnnotationPage {
    public final ArrayList items;
    public final int pageIndex;
    public final String pageKey;

    public AnnotationPage(final int pageIndex, final String pageKey) {
        this.items = new ArrayList<>();
        this.pageIndex = pageIndex;
        this.pageKey = pageKey;
    }

    // ANNOTATION counts items without a link, ALL counts every item, LINK counts linked items.
    public final int countItems(final AnnotationFilterType filter) {
        final int ordinal = filter.ordinal();
        final ArrayList items = this.items;
        int count = 0;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                // A kind other than NONE marks a linked item.
                for (final AnnotationCheckListener item : (ArrayList<AnnotationCheckListener>) items) {
                    if (item.kind != AnnotationCheckListener.Kind.NONE) {
                        count++;
                    }
                }
                return count;
            }
            // ALL needs no scan and counts every item, both linked and unlinked.
            return items.size();
        }
        for (final AnnotationCheckListener item : (ArrayList<AnnotationCheckListener>) items) {
            if (item.kind == AnnotationCheckListener.Kind.NONE) {
                count++;
            }
        }
        return count;
    }

    // Returns the item at the given position among the items that match the filter, or null.
    public final AnnotationCheckListener getItem(final int wantedIndex, final AnnotationFilterType filterType) {
        final int ordinal = filterType.ordinal();
        final ArrayList items = this.items;
        int current = 0;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                for (final AnnotationCheckListener item : (ArrayList<AnnotationCheckListener>) items) {
                    if (item.kind != AnnotationCheckListener.Kind.NONE) {
                        if (current == wantedIndex) {
                            return item;
                        }
                        current++;
                    }
                }
                return null;
            }
            // Indexes beyond the end give null instead of throwing; a negative index is not
            // guarded here.
            if (wantedIndex >= items.size()) {
                return null;
            }
            return (AnnotationCheckListener)items.get(wantedIndex);
        }
        for (final AnnotationCheckListener item : (ArrayList<AnnotationCheckListener>) items) {
            if (item.kind == AnnotationCheckListener.Kind.NONE) {
                if (current == wantedIndex) {
                    return item;
                }
                current++;
            }
        }
        return null;
    }
}
