/*
 * Converts between blend mode constants and the native numbers 0 to 15; getByValue never fails on
 * an unknown number.
 */
package com.belvirix.androidpdfium

/**
 * The PDF blend modes in the order the specification lists them; value is the native number.
 */
enum class PdfBlendMode(val value: Int) {
    /**
     * NORMAL is also the fallback of getByValue, so a number outside 0..15 cannot be told apart
     * from a real NORMAL.
     */
    NORMAL(0),
    MULTIPLY(1),
    SCREEN(2),
    OVERLAY(3),
    DARKEN(4),
    LIGHTEN(5),
    COLORDODGE(6),
    COLORBURN(7),
    HARDLIGHT(8),
    SOFTLIGHT(9),
    DIFFERENCE(10),
    EXCLUSION(11),
    HUE(12),
    SATURATION(13),
    COLOR(14),
    LUMINOSITY(15);

    companion object {
        /**
         * An unknown number reads as NORMAL, the PDF default.
         */
        fun getByValue(value: Int): PdfBlendMode = values().firstOrNull { it.value == value } ?: NORMAL
    }
}
