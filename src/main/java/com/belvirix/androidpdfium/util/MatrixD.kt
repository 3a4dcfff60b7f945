package com.belvirix.androidpdfium.util

/**
 * Double-precision affine transform [a b c d e f], as for image objects.
 */
class MatrixD(var a: Double, var b: Double, var c: Double, var d: Double, var e: Double, var f: Double)
