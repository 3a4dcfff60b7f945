package com.belvirix.androidpdfium

/**
 * Thrown when a document cannot be opened; errorCode tells why.
 */
class PdfError(val errorCode: PdfErrorCode) : Exception("PDF error: $errorCode")
