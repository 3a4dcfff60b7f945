/*
 * Receives the bridge for the tapped menu item and the row's adapter position.
 */
package com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler;

/**
 * Told when an item of a row's swipe menu is tapped.
 */
public interface OnItemMenuClickListener {
    void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition);
}
