/*
 * Callback for a login flow: onComplete signals completion, and onResult passes a string with a
 * HideLayoutAction.
 */
package norrilor.login;

public interface LoginFlowCallback {
    void onComplete();

    void onResult(String str, HideLayoutAction hideLayoutAction);
}
