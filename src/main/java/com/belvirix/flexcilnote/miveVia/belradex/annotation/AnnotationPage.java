/*
 * Holds the annotation items of one page, along with the page's index and key, and answers
 * filtered queries over them. countItems and getItem map each filter ordinal to the same test on
 * an item's kind. A position passed to getItem is therefore found exactly when it is below the
 * matching countItems result. Callers add items to the public list; the class itself never changes
 * it after construction.
 */
package com.belvirix.flexcilnote.miveVia.belradex.annotation;

import app.belradex.SideAnnoFilterType;

import java.util.ArrayList;
import kotlin.NoWhenBranchMatchedException;

public final class AnnotationPage {
    /**
     * Raw list. Every reader casts its elements to AnnotationItem, so only AnnotationItem objects
     * may be added.
     */
    public final ArrayList items;
    public final int pageIndex;
    public final String pageKey;

    public AnnotationPage(final int pageIndex, final String pageKey) {
        this.items = new ArrayList<>();
        this.pageIndex = pageIndex;
        this.pageKey = pageKey;
    }

    // ANNOTATION counts items without a link, ALL counts every item, LINK counts linked items.
    public final int countItems(final SideAnnoFilterType filter) {
        final int ordinal = filter.ordinal();
        final ArrayList items = this.items;
        int count = 0;
        // Ordinal 0 keeps kind NONE, 1 takes the whole list and 2 keeps any other kind; an ordinal
        // beyond these throws.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                for (final AnnotationItem item : (ArrayList<AnnotationItem>) items) {
                    if (item.kind != AnnotationItem.Kind.NONE) {
                        count++;
                    }
                }
                return count;
            }
            return items.size();
        }
        for (final AnnotationItem item : (ArrayList<AnnotationItem>) items) {
            if (item.kind == AnnotationItem.Kind.NONE) {
                count++;
            }
        }
        return count;
    }

    // Returns the item at the given position among the items that match the filter, or null.
    public final AnnotationItem getItem(final int wantedIndex, final SideAnnoFilterType filterType) {
        final int ordinal = filterType.ordinal();
        final ArrayList items = this.items;
        int current = 0;
        // Example with kinds [NONE, LINK, NONE] and ordinal 0: wantedIndex 1 skips the LINK item
        // and returns the third item, while wantedIndex 2 returns null.
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new NoWhenBranchMatchedException();
                }
                for (final AnnotationItem item : (ArrayList<AnnotationItem>) items) {
                    if (item.kind != AnnotationItem.Kind.NONE) {
                        if (current == wantedIndex) {
                            return item;
                        }
                        current++;
                    }
                }
                return null;
            }
            if (wantedIndex >= items.size()) {
                return null;
            }
            return (AnnotationItem)items.get(wantedIndex);
        }
        for (final AnnotationItem item : (ArrayList<AnnotationItem>) items) {
            if (item.kind == AnnotationItem.Kind.NONE) {
                if (current == wantedIndex) {
                    return item;
                }
                current++;
            }
        }
        return null;
    }
}
