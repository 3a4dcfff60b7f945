/*
 * Receives either a result string or a failure message.
 */
package app.constants;

public interface StringCallback {
    void onResult(String result);

    void onFailure(String message);
}
