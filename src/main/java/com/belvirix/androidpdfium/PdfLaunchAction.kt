/*
 * Reads a launch action's file path from the native side on every access, passing only the
 * action's own pointer; the result may be null.
 */
package com.belvirix.androidpdfium

/**
 * Action that opens a file; the path is returned as the native side provides it.
 */
class PdfLaunchAction(document: PdfDocument, pointer: Long) : PdfAction(document, pointer, PdfActionTypes.LAUNCH) {
    val relativePath: String?
        get() = PdfLibrary.nativeActionGetFilePath(pointer)
}
