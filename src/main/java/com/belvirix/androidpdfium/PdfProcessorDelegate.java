package com.belvirix.androidpdfium;

import app.collections.k_2;

/**
 * Callback base class whose methods do nothing by default; override only the events needed.
 */
public class PdfProcessorDelegate {
    /**
     * Called with the page index and a progress value while the processor runs.
     */
    public void processor(PdfProcessor processor, int pageIndex, int progressSize) {
        k_2.f(processor, "processor");
    }

    public void processorCancelled(PdfProcessor processor) {
        k_2.f(processor, "processor");
    }

    public void processorFailed(PdfProcessor processor) {
        k_2.f(processor, "processor");
    }

    public void processorFinished(PdfProcessor processor, PdfDocument document) {
        k_2.f(processor, "processor");
        k_2.f(document, "document");
    }
}
