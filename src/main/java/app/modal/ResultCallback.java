/*
 * Declares a callback that receives a string result and a separate confirm signal.
 */
package app.modal;

public interface ResultCallback {
    void onResult(String result);
    void onConfirm();
}
