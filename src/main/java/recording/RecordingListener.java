/*
 * Two yes-or-no queries to the host and one navigation setup call, which takes a path, a page key
 * and an openCurrentPage flag.
 */
package recording;

/**
 * What the editor's recording controls ask of the activity that hosts them: whether recording can
 * be offered, whether the side panel is open, and the PDF navigation to set up.
 */
public interface RecordingListener {
    boolean isRecordingSupported();

    boolean isSidePanelOpen();

    void setupPdfNavigation(String path, String pageKey, boolean openCurrentPage);
}
