/*
 * Maps each drawing mode to its stored int; the values run 1 to 9 and then jump to 20, so they are
 * not the ordinals.
 */
package app.copyright

/**
 * The editor's drawing mode: the pen kinds a pen preset can have (value is stored as the
 * preset's "type" and as BelvirixDrawingMode in PDF ink annotations, and is a stroke's mode)
 * and the other tools (eraser, lasso, laser, adding text boxes or images).
 */
enum class PenType(@JvmField val value: Int) {
    ballPen(1),
    highlighter(2),
    eraser(3),
    laso(4),
    vectorPen(5),
    laser(6),
    addTextbox(7),
    addImage(8),
    gesterPen(9),
    highlighter_squre(20);

    /**
     * fromValue scans entries in order and throws NoSuchElementException for a value that no mode
     * has, such as 10.
     */
    companion object {
        /** Throws for a value no mode has; callers that read stored values catch it. */
        fun fromValue(value: Int): PenType = entries.first { it.value == value }
    }
}
