/*
 * A mutable pair of text positions. The fields are public and not final, so holders may replace
 * either end after construction. getFallbackState and getDefaultState simply return the current
 * start and end fields, with no copying or checks.
 */
package app.layout;

import app.pagetree.TextPosition;

/**
 * The range of a text selection on a PDF page: from the start position to the end position (both
 * inclusive) in the page's text tree. The page view builds it from the selected nodes
 * (TextPosition.Anchor startOfObject / endOfObject) and keeps it in its PathState; PdfTextObject2
 * copies the selected text and measures its lines from it.
 */
public class DrawingAnnotation {
    public TextPosition start;
    public TextPosition end;

    public DrawingAnnotation(TextPosition start, TextPosition end) {
        this.start = start;
        this.end = end;
    }

    /** The start position. */
    public final TextPosition getFallbackState() {
        return start;
    }

    /** The end position. */
    public final TextPosition getDefaultState() {
        return end;
    }
}
