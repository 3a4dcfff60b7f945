package norrilor;

import com.tonyodev.fetch2.Download;

/**
 * Callbacks for download events; index and total give the item's position within the current
 * batch.
 */
public interface DownloadListener {
    void onBlockUpdated(int index, int total, Download download, int block);

    void onCancelled(Download download);

    void onCompleted(Download download);

    void onFailed(int index, int total, Download download, boolean retry, String message);

    void onPaused(int index, int total, Download download);

    void onProgressChanged(int index, int total, Download download);

    void onStateChanged(int index, int total);
}
