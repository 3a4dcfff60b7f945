/*
 * Builds a new ordered header map on every call; LinkedHashMap keeps the three headers in
 * insertion order.
 */
package app.constants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Headers of the weekly connected-user report (v1/connected/studymini on the connect server):
 * which app reports, for which account, and when.
 */
public final class ConnectionHeaders {

    public static Map<String, String> create(String account) {
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("X-Connect-App", "studymini");
        headers.put("X-Connect-Account", account);
        // Milliseconds since the epoch, taken when create runs, so each request needs its own
        // call.
        headers.put("X-Connect-Time", String.valueOf(System.currentTimeMillis()));
        return headers;
    }
}
