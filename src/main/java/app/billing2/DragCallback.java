/*
 * Both methods have empty defaults, so an implementation overrides only the outcome it needs.
 */
package app.billing2;

/**
 * Callback of an action that either finishes or fails, such as a page copy or an upsell dialog.
 * Both calls do nothing unless an implementation overrides them.
 */
public interface DragCallback {
    default void onDone() {
    }

    default void onFail() {
    }
}
