/*
 * Owns a native font pointer; close releases it on the native side and then zeroes the field.
 */
package com.belvirix.androidpdfium

/**
 * A native font handle from one of the document's font loaders, released with close().
 */
class PdfFont(internal var fontPtr: Long) {
    fun close() {
        PdfLibrary.nativeFontClose(fontPtr)
        fontPtr = 0L
    }
}
