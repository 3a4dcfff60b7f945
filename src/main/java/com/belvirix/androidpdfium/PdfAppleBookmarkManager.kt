package com.belvirix.androidpdfium

/**
 * The document's Apple-style page bookmarks; nothing in the app reads them yet.
 */
class PdfAppleBookmarkManager(val document: PdfDocument)
