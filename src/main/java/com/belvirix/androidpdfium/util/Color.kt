package com.belvirix.androidpdfium.util

/**
 * RGBA colour, each channel 0..255; the native colour getters fill it in place.
 */
class Color(var r: Int, var g: Int, var b: Int, var a: Int) {
    /**
     * The colour as a CSS hex value, e.g. "#FF8000"; alpha is left out.
     */
    fun toCSS(): String = String.format("#%02X%02X%02X", r, g, b)
}
