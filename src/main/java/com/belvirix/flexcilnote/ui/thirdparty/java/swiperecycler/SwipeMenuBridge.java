/*
 * Built anew by SwipeMenuLayout for every item click. closeMenu animates the row shut through
 * smoothCloseMenu.
 */
package com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler;

/**
 * What an item menu click reports: which side's menu, which of its items, and the row's layout
 * (to close the menu).
 */
public final class SwipeMenuBridge {
    private final SwipeMenuLayout layout;
    private final int direction;
    private final int position;

    public SwipeMenuBridge(SwipeMenuLayout layout, int direction, int position) {
        this.layout = layout;
        this.direction = direction;
        this.position = position;
    }

    public int getDirection() {
        return this.direction;
    }

    /**
     * The item's index within its own menu, counted from 0; this is not the adapter position.
     */
    public int getPosition() {
        return this.position;
    }

    public void closeMenu() {
        this.layout.smoothCloseMenu();
    }
}
