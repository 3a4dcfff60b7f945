/*
 * Maps native action type numbers to constants; getByValue turns any unknown number into
 * UNSUPPORTED instead of failing.
 */
package com.belvirix.androidpdfium

/**
 * Native action types.
 */
enum class PdfActionTypes(val value: Long) {
    UNSUPPORTED(0),
    GOTO(1),
    REMOTEGOTO(2),
    URI(3),
    LAUNCH(4);

    companion object {
        fun getByValue(value: Long): PdfActionTypes = values().firstOrNull { it.value == value } ?: UNSUPPORTED
    }
}
