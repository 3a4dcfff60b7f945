/*
 * A single-method callback, so a lambda can implement it.
 */
package popup;

/**
 * The balloon holding a popup's content (BallonContentLayout forwards to it): asked to close,
 * it runs the end action, if any, once closed.
 */
public interface ViewClickListener {
    void handleEvent(Runnable endAction);
}
