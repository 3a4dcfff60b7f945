/*
 * Each constant holds its stored rawValue; @JvmField lets Java read it as a plain field.
 */
package app.copyright

/**
 * What a page link does (Hyperlink's "actionType"): 1 goes to a page, 3 opens a URL (the values
 * LinkAnnotation writes into a PDF), 2 launches a file.
 */
enum class BlendMode(@JvmField val rawValue: Int) {
    none(0),
    destination(1),
    launch(2),
    url(3)
}
