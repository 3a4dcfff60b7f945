package com.belvirix.androidpdfium.util

/**
 * Width and height in points; nativeGetPageSize fills it in place.
 */
class Size(var width: Float, var height: Float)
