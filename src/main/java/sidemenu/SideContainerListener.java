/*
 * A single no-argument callback, invoked only when a listener is set.
 */
package sidemenu;

/**
 * Told when the side container's close button is tapped.
 */
public interface SideContainerListener {
    void onTriggered();
}
