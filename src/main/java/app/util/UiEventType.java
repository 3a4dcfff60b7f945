/*
 * Two request kinds, with no stored value attached to either.
 */
package app.util;

/**
 * What a MessageEvent on the event bus asks the store screens to do.
 */
public enum UiEventType {
    NAVIGATE_UI,
    UPDATE_UI
}
