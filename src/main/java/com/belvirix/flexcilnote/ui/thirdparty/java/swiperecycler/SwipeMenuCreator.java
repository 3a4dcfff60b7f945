/*
 * Implemented by the list's owner to add items to a row's two menus.
 */
package com.belvirix.flexcilnote.ui.thirdparty.java.swiperecycler;

/**
 * Fills the swipe menus of the row at an adapter position; a menu left empty is not shown.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
