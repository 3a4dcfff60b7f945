/*
 * Immutable named group of page items. The constructor stores the given list as passed, so any
 * later change to that list shows through items.
 */
package app.document.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.settings.PageItem;

public final class PageGroup {
    public final String name;
    public final List<PageItem> items;

    public static final int DEFAULT_FLAGS = 0;

    static {
        Collections.unmodifiableList(new ArrayList<>());
    }

    public PageGroup(String name, List<PageItem> items) {
        this.name = name;
        this.items = items;
    }
}
