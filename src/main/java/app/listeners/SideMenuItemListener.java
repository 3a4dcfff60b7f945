package app.listeners;

/**
 * Listener a side menu row (SideMenuRowView) is given; the rows in the tree take it without
 * calling into it.
 */
public interface SideMenuItemListener {
}
