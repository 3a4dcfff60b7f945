/*
 * Reports the outcome of an account operation: a result object, an error message or cancellation.
 */
package norrilor;

public interface AccountCallback {
    void onSuccess(Object obj);
    void onError(String error);
    void onCancel();
}
