/*
 * Actions on one file item, each given the item's key string.
 */
package app.gartario;

public interface FileItemCallback {
    void onMove(String fileKey);

    void onOpen(String fileKey);

    void onRename(String fileKey);

    void onRemove(String fileKey);

    void onShare(String fileKey);
}
