package o3

import callbacks.ProgressCallback
import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.flexcilnote.MainActivity
import export.ExportCancelToken
import pages.PageItem

/**
 * The next step of MainActivity.renderPdfPage, posted so the progress text is drawn between
 * pages: flattens the page after curLoadingPage.
 */
class j_2(
    private val activity: MainActivity,
    private val documentKey: String,
    private val password: String,
    private val pdfDocument: PdfDocument,
    private val annoContainer: List<PageItem>,
    private val excludeSubtypes: List<String>,
    private val curLoadingPage: Int,
    private val totalLoadedPage: Int,
    private val isCancelled: Boolean,
    private val cancelToken: ExportCancelToken,
    private val progressingCallback: ProgressCallback?
) : Runnable {
    override fun run() {
        activity.renderPdfPage(documentKey, password, pdfDocument, annoContainer, excludeSubtypes,
            curLoadingPage + 1, totalLoadedPage, isCancelled, cancelToken, progressingCallback)
    }
}
