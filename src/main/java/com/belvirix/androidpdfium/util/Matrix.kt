package com.belvirix.androidpdfium.util

/**
 * Affine transform [a b c d e f] as PDF writes it: x' = a*x + c*y + e, y' = b*x + d*y + f.
 */
class Matrix(var a: Float, var b: Float, var c: Float, var d: Float, var e: Float, var f: Float)
