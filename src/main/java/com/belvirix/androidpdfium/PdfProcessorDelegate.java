/*
 * Callback base for a PdfProcessor, covering progress per page, cancellation, failure and
 * completion with a document. Each method only rejects null references and does nothing else, so
 * subclasses override the events they need.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

public class PdfProcessorDelegate {
    public void processor(PdfProcessor processor, int pageIndex, int progressSize) {
        Intrinsics.checkNotNullParameter(processor, "processor");
    }

    public void processorCancelled(PdfProcessor processor) {
        Intrinsics.checkNotNullParameter(processor, "processor");
    }

    public void processorFailed(PdfProcessor processor) {
        Intrinsics.checkNotNullParameter(processor, "processor");
    }

    public void processorFinished(PdfProcessor processor, PdfDocument document) {
        Intrinsics.checkNotNullParameter(processor, "processor");
        Intrinsics.checkNotNullParameter(document, "document");
    }
}
