/*
 * Maps each object kind to its stored int; fromValue goes the other way with a linear search over
 * entries.
 */
package app.copyright

/**
 * Kind of an object on a page; rawValue is the "type" stored with each object in the page JSON
 * and as BelvirixType in PDF annotations (pen strokes 1/2, text markup 10/11, images 20,
 * text boxes 30, links 40).
 */
enum class ItemKind(@JvmField val rawValue: Int) {
    drawingBallPen(1),
    drawingHighlighter(2),
    annotationBallPen(10),
    annotationHighlighter(11),
    imageFile(20),
    textbox(30),
    hyperlink(40),
    none(99);

    /**
     * first throws NoSuchElementException when no rawValue matches; none (99) comes back only for
     * a stored 99 and is never used as a fallback.
     */
    companion object {
        /** Throws for a value no kind has; callers that read stored values catch it. */
        fun fromValue(value: Int): ItemKind = entries.first { it.rawValue == value }
    }
}
