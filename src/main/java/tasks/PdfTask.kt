/*
 * The processor calls these overrides during its run. Progress calls pass through a one-shot flag,
 * so the listener receives the processor once, and each ending override maps to exactly one
 * listener call.
 */
package tasks

import com.belvirix.androidpdfium.PdfDocument
import com.belvirix.androidpdfium.PdfProcessor
import com.belvirix.androidpdfium.PdfProcessorDelegate

/**
 * Delegate of a PdfProcessor run that hands its events to a listener: the processor when it
 * starts reporting progress (so the run can be cancelled), the built document when it finishes,
 * or why it ended without one.
 */
class PdfTask(private val listener: PdfTaskListener) : PdfProcessorDelegate() {
    enum class ExportError {
        CANCELLED,
        FAILED,
        OTHERS
    }

    interface PdfTaskListener {
        fun onProcessor(processor: PdfProcessor)

        fun saveDocument(document: PdfDocument)

        fun onEvent(exportEvent: ExportError)
    }

    /**
     * Set on the first progress call and never reset, so one PdfTask serves one run; a reused
     * instance would not report a second processor.
     */
    private var processorReported = false

    /**
     * pageIndex and progressSize are ignored; only the first call has an effect.
     */
    override fun processor(processor: PdfProcessor, pageIndex: Int, progressSize: Int) {
        if (!processorReported) {
            processorReported = true
            listener.onProcessor(processor)
        }
    }

    override fun processorCancelled(processor: PdfProcessor) {
        listener.onEvent(ExportError.CANCELLED)
    }

    override fun processorFailed(processor: PdfProcessor) {
        listener.onEvent(ExportError.FAILED)
    }

    override fun processorFinished(processor: PdfProcessor, document: PdfDocument) {
        // The finished document goes straight to the listener; this class keeps no reference to
        // it.
        listener.saveDocument(document)
    }
}
