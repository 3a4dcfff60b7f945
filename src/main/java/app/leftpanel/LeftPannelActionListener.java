/*
 * Two callbacks without arguments. The implementer alone decides how much of the editor's side UI
 * each one hides.
 */
package app.leftpanel;

/**
 * The editor's answer to the course panel's close buttons: onCollapse closes the panel, onExpand
 * closes it and keeps the toggle button and side menu.
 */
public interface LeftPannelActionListener {
    void onCollapse();

    void onExpand();
}
