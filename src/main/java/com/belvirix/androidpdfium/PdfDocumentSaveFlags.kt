/*
 * Pairs each save mode with the Long flag number handed to the native save call.
 */
package com.belvirix.androidpdfium

/**
 * Save modes of nativeSaveAsCopy.
 */
enum class PdfDocumentSaveFlags(val value: Long) {
    INCREMENTAL(1),
    NO_INCREMENTAL(2)
}
