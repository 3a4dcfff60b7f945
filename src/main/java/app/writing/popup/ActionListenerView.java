/*
 * One setter; an implementer keeps the listener for its own clicks.
 */
package app.writing.popup;

/**
 * A page of the text-selection menus that takes the menu's action listener from its pager.
 */
public interface ActionListenerView {
    void setActionListener(TextSelectionActionListener listener);
}
