package com.belvirix.androidpdfium

/**
 * Wraps a native bookmark handle. The manager's root uses pointer 0, which the native calls treat
 * as the document's top level.
 */
class PdfBookmark(private val document: PdfDocument, internal var pointer: Long, internal var parent: PdfBookmark?) {
    internal var children : MutableList<PdfBookmark> = mutableListOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PdfBookmark
        // Identity is the native handle alone, so two wrappers for the same bookmark compare equal
        // even with different parents or children.
        return pointer == other.pointer
    }

    /**
     * Return parent of bookmark
     */
    fun getParent(): PdfBookmark? {
        return parent
    }

    /**
     * Return child bookmarks
     */
    fun getChildren(): List<PdfBookmark> {
        return children
    }

    /**
     * Return title of bookmark
     */
    val name: String?
        get() = PdfLibrary.nativeBookmarkGetTitle(pointer)

    /**
     * Return action triggered when the user selects this bookmark or null if no action exists
     */
    val action: PdfAction? get() {
        val action = PdfLibrary.nativeBookmarkGetAction(pointer)
        // A zero handle means the bookmark has no action.
        if(action != 0L) {
            return PdfAction.createAction(document, action)
        }
        return null
    }

    /**
     * Return destination associated with the bookmark or null if no destination exists
     */
    val destination: PdfDestination? get() {
        val dest = PdfLibrary.nativeBookmarkGetDest(document.pointer, pointer)
        if(dest != 0L)  {
            return PdfDestination(document, dest)
        }
        return null
    }
}
