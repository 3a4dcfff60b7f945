/*
 * Holds one side's menu items in order. SwipeMenuLayout builds one view per item in that order and
 * reports this direction with every click.
 */
package com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one side's swipe menu, in display order.
 */
public final class SwipeMenu {
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private final int direction;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(int direction) {
        this.direction = direction;
    }

    public int getDirection() {
        return this.direction;
    }

    public void addMenuItem(SwipeMenuItem item) {
        this.items.add(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        this.items.remove(item);
    }

    /**
     * Returns the live list, not a copy, so changes made through it change the menu.
     */
    public List<SwipeMenuItem> getMenuItems() {
        return this.items;
    }

    public boolean hasMenuItems() {
        return !this.items.isEmpty();
    }
}
