/*
 * Pairs each flatten choice with the Int flag passed to the native flatten call.
 */
package com.belvirix.androidpdfium

/**
 * Which appearance nativePageFlatten burns into the page: the one shown on screen or the print one.
 */
enum class PdfFlattenFlags(val value: Int) {
    FLAT_NORMALDISPLAY(0),
    FLAT_PRINT(1)
}
