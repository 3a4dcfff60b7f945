/*
 * Turns download manager events into course list updates. Progress, add, error and delete events
 * build or pass on state and post a runnable to the layout, so the change runs on the view's UI
 * thread. A finished file is imported through DocumentManager under the display name stashed when
 * it was queued. A finished group also reports the download's URL.
 */
package app.audio.share

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout
import com.tonyodev.fetch2.Download
import norrilor.DownloadListener
import norrilor.NorriLorClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import response.ApiCourseMe
import app.document.DocumentManager
import app.fileitem.ParentInfoItem
import user.session.AuthCallbackDelegate
import app.backup.DownloadStateChangedRunnable

class DownloadEventListener(
    private val layout: DMCCourseListLayout
) : DownloadListener {

    override fun onGroupCompleted(index: Int, group: Int, download: Download) {
        layout.post(DownloadStatusUpdater(download, layout, index, group))

        // Runs the network report off the main thread; the scope is not stored, so nothing here
        // cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            DownloadCompletedSuspend(layout, download)
        }
    }

    override fun onQueued(download: Download) {
    }

    override fun onProgress(index: Int, size: Int, download: Download, progress: Int) {
        val state = ApiCourseMe.Category.Course.DownloadState().apply {
            downloadId = download.id
            status = ApiCourseMe.Category.Course.DownloadStatus.DOWNLOADING
            this.progress = progress
        }
        layout.post(CourseDownloadProgressRunnable(layout, index, size, state))
    }

    override fun onCompleted(download: Download) {
        val extras = download.extras
        // This name was put in the extras when the request was queued; a download without it
        // yields an empty key.
        val fileName = extras.getString("EXTRA_PDF_NAME", "")
        // The display name comes from the map that CourseListActionHandler.onSelect fills; a
        // missing name falls back to empty.
        val displayName = layout.pendingFileNames.getOrDefault(fileName, "")
        val folderPath = layout.folderSelectButtonLayout?.getCurSelectedFolderFileItemKey()
        val filePath = download.file
        // Drops the directory and the last extension, so /docs/notes.v2.pdf gives notes.v2.
        val baseName = filePath.substringAfterLast("/").substringBeforeLast(".")
        val trashedItems: List<ParentInfoItem> = DocumentManager.trashedItems
        // This is null when there is no account session, and it is passed on as the country code.
        val countryCode = NorriLorClient.accountSession?.copyright

        DocumentManager.importDocument(
            filePath,
            displayName,
            baseName,
            folderPath,
            countryCode,
            AuthCallbackDelegate(layout.fetchStatusListener)
        )
    }

    override fun onError(
        index: Int,
        group: Int,
        download: Download,
        success: Boolean,
        error: String?
    ) {
        layout.post(
            CourseDownloadFailedRunnable(error, layout, success, index, group)
        )
    }

    override fun onAdded(index: Int, group: Int, download: Download) {
        val state = ApiCourseMe.Category.Course.DownloadState().apply {
            downloadId = download.id
            // A download just added is shown as queued.
            status = ApiCourseMe.Category.Course.DownloadStatus.QUEUED
        }
        layout.post(CourseDownloadInfoUpdater(layout, index, group, state))
    }

    /**
     * Only forwards group and state to a posted runnable, so the list updates on the UI thread.
     */
    override fun onDeleted(group: Int, state: Int) {
        layout.post(DownloadStateChangedRunnable(layout, group, state))
    }
}
