/*
 * Holds a single constant whose charset number, 1, is the value handed to native initialisation.
 */
package com.belvirix.androidpdfium

/**
 * Default font language passed to nativeInit as its charset code.
 */
enum class PdfFontLanguage(val charset: Int) {
    DEFAULT(1)
}
