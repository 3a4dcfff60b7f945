/*
 * Immutable bundle that pairs a connection client with its integer id and an options object, all
 * set once in the constructor and exposed as public final fields.
 */
package apikey;

public final class ConnectionHolder {
    public final ConnectionClient client;
    public final int clientId;
    public final com.google.android.gms.common.api.d_2 options;

    public ConnectionHolder(ApiConnectionClient client, int clientId, com.google.android.gms.common.api.d_2 options) {
        this.client = client;
        this.clientId = clientId;
        this.options = options;
    }
}
