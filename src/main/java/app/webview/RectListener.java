/*
 * Receives the two scaled values as strings, or an empty list.
 */
package app.webview;

import java.util.List;

public interface RectListener {
    void onResult(List<String> result);
}
