/*
 * Declares show and hide callbacks plus a readiness query.
 */
package app.popup;

public interface SelectionCallback {
    void onHide();

    boolean isReady();

    void onShow();
}
