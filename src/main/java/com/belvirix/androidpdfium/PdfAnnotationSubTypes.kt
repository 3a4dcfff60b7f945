/*
 * Numbers the annotation subtypes for the native layer. getByValue converts a single number back
 * to a constant, and combine packs a list of subtypes into one bit mask.
 */
package com.belvirix.androidpdfium

/**
 * Annotation subtypes with the native subtype numbers (the PDF /Subtype names in order).
 */
enum class PdfAnnotationSubTypes(val value: Int) {
    UNKNOWN(0),
    TEXT(1),
    LINK(2),
    FREETEXT(3),
    LINE(4),
    SQUARE(5),
    CIRCLE(6),
    POLYGON(7),
    POLYLINE(8),
    HIGHLIGHT(9),
    UNDERLINE(10),
    SQUIGGLY(11),
    STRIKEOUT(12),
    STAMP(13),
    CARET(14),
    INK(15),
    POPUP(16),
    FILEATTACHMENT(17),
    SOUND(18),
    MOVIE(19),
    WIDGET(20),
    SCREEN(21),
    PRINTERMARK(22),
    TRAPNET(23),
    WATERMARK(24),
    THREED(25),
    RICHMEDIA(26),
    XFAWIDGET(27),
    /**
     * REDACT has the highest value, 28, so the largest bit combine sets is 1 shl 28 and every mask
     * stays a positive Int.
     */
    REDACT(28);

    /**
     * For example, combine(listOf(LINK, HIGHLIGHT)) gives (1 shl 2) or (1 shl 9) = 4 + 512 = 516.
     * Listing a type twice sets the same bit again and changes nothing.
     */
    companion object {
        /**
         * Throws NoSuchElementException for a number no constant has.
         */
        fun getByValue(value: Int): PdfAnnotationSubTypes = values().first { it.value == value }

        /**
         * One bit per subtype (1 shl value), so a list goes to the native side as a single mask;
         * an empty list gives 0.
         */
        fun combine(types: List<PdfAnnotationSubTypes>): Int = types.fold(0) { mask, type -> mask or (1 shl type.value) }
    }
}
