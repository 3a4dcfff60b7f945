package com.belvirix.androidpdfium.util

/**
 * Double-precision point; the native text calls fill it in place.
 */
class PointD(var x: Double, var y: Double)
