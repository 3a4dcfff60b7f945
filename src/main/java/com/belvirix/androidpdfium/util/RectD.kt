package com.belvirix.androidpdfium.util

/**
 * Double-precision rectangle in page space; the native text calls fill it in place.
 */
class RectD(var left: Double, var top: Double, var right: Double, var bottom: Double)
