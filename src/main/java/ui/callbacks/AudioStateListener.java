/*
 * A single no-argument refresh callback; implementers reread their own settings when it fires.
 */
package ui.callbacks;

/**
 * Content of a balloon popup that refreshes its controls from the stored settings when its state
 * changes.
 */
public interface AudioStateListener {
    void onStateChanged();
}
