/*
 * NONE means nothing needs drawing, and ALL covers every other layer.
 */
package rendering;

/**
 * Which layer of a page changed and must be drawn again: none, everything, the annotations, the
 * images or the text boxes.
 */
public enum RenderTarget {
    NONE,
    ALL,
    ANNOTATION,
    IMAGEFILE,
    TEXTBOX
}
