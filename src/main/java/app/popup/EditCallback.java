/*
 * Declares cancel, confirm and reset callbacks for an editing step.
 */
package app.popup;

public interface EditCallback {
    void onCancel();

    void onConfirm();

    void onReset();
}
