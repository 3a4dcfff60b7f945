package com.belvirix.androidpdfium

/**
 * A native destination handle of the given document.
 */
class PdfDestination(private val document: PdfDocument, internal val pointer: Long) {
    /**
     * The zero-based target page, or -1 when it cannot be resolved.
     */
    val pageIndex: Int
        get() = PdfLibrary.nativeGetDestPageIndex(document.pointer, pointer)
}
