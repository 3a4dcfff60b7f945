package com.belvirix.androidpdfium

/**
 * Action that jumps to a page of the same document.
 */
class PdfGoToAction(document: PdfDocument, pointer: Long) : PdfAction(document, pointer, PdfActionTypes.GOTO) {
    /**
     * The target page, or -1 when the action has no resolvable destination.
     */
    val pageIndex: Int
        get() = destination?.pageIndex ?: -1
}
