package com.belvirix.androidpdfium.util

/**
 * A point in page or device space, as the native coordinate conversions return it.
 */
class Point(var x: Float, var y: Float)
