/*
 * Two link targets whose stored values, 0 and 1, equal their ordinals.
 */
package app.copyright

/** What an outline entry links to: nothing (0) or a page of the document (1). */
enum class OutlineLinkType(@JvmField val value: Int) {
    none(0),
    page(1)
}
