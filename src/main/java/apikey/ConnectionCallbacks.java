/*
 * Callback pair that reports when a connection is established or suspended, with an integer cause
 * code.
 */
package apikey;

public interface ConnectionCallbacks {
    void onConnected();

    void onSuspended(int cause);
}
