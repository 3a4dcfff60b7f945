package document

/**
 * Keys of the documents the editor session has opened and of those waiting to open, and who
 * hears about them; MiveViaActivity resets it when its window detaches.
 */
object DocumentSession {
    @JvmField
    var listener: Any? = null

    @JvmField
    val openedKeys = ArrayList<String>()

    @JvmField
    val pendingKeys = ArrayList<String>()
}
