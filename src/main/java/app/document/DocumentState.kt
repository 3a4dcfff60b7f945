/*
 * A Kotlin singleton whose @JvmField members Java reads as static fields; the two lists are val,
 * so they are emptied and refilled rather than replaced.
 */
package app.document

/**
 * Per-document state an editor session leaves behind: the document waiting to open and the items
 * cached or selected in it; MiveViaActivity clears it before it opens a document.
 */
object DocumentState {
    @JvmField
    var pendingDocument: String? = null

    @JvmField
    val cachedItems = ArrayList<String>()

    @JvmField
    val selectedItems = ArrayList<String>()
}
