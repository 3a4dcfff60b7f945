/*
 * Turns a native colour-space number into a constant. getByValue maps any number outside 0 to 11
 * to UNKNOWN instead of throwing.
 */
package com.belvirix.androidpdfium

/**
 * Colour space of an image object, by native number.
 */
enum class PdfColorSpace(val value: Int) {
    UNKNOWN(0),
    DEVICEGRAY(1),
    DEVICERGB(2),
    DEVICECMYK(3),
    CALGRAY(4),
    CALRGB(5),
    LAB(6),
    ICCBASED(7),
    SEPARATION(8),
    DEVICEN(9),
    INDEXED(10),
    PATTERN(11);

    companion object {
        fun getByValue(value: Int): PdfColorSpace = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
