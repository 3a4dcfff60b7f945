/*
 * Maps native error numbers 0 to 6 to constants. getByValue reports any other number as UNKNOWN,
 * the same constant as code 1.
 */
package com.belvirix.androidpdfium

/**
 * Codes of nativeGetLastError; callers test value 4 (PASSWORD) to ask for a password.
 */
enum class PdfErrorCode(val value: Int) {
    SUCCESS(0),
    UNKNOWN(1),
    FILE(2),
    FORMAT(3),
    PASSWORD(4),
    SECURITY(5),
    PAGE(6);

    companion object {
        /**
         * A code no constant has is reported as UNKNOWN.
         */
        fun getByValue(value: Int): PdfErrorCode = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
