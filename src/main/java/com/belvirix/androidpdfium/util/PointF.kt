package com.belvirix.androidpdfium.util

/**
 * One x, y pair of an annotation's ink list, vertices or line coordinates.
 */
class PointF(val x: Float, val y: Float)
