package entries

/**
 * An item found by its key, such as a page of a document.
 */
interface KeyedItem {
    val key: String
}
