package norrilor;

import com.tonyodev.fetch2.Download;

/**
 * Callbacks for download events; categoryPosition and groupId give the course list category and the
 * course group the download belongs to.
 */
public interface DownloadListener {
    void onAdded(int categoryPosition, int groupId, Download download);

    void onProgress(int categoryPosition, int groupId, Download download, int progress);

    void onCompleted(Download download);

    void onGroupCompleted(int categoryPosition, int groupId, Download download);

    void onQueued(Download download);

    void onError(int categoryPosition, int groupId, Download download, boolean isLast, String pdfName);

    void onDeleted(int categoryPosition, int groupId);
}
