/*
 * Reports a finished download by handing its URL and the layout's context to
 * NorriLorClient.uploadFile, from a suspend function that DownloadEventListener runs on an IO
 * coroutine.
 */
package app.audio.share

import com.belvirix.flexcilnote.derivedproduct.norrilor.ui.DMCCourseListLayout
import com.tonyodev.fetch2.Download
import norrilor.AccountCallback
import norrilor.NorriLorClient

suspend fun DownloadCompletedSuspend(layout: DMCCourseListLayout, download: Download) {
    NorriLorClient.uploadFile(layout.context, UploadResultCallback(), download.url)
}

// The result of the report is not used.
class UploadResultCallback : AccountCallback {

    override fun onError(message: String?) {
    }

    override fun onCancel() {
    }

    override fun onSuccess(obj: Any) {
    }
}
