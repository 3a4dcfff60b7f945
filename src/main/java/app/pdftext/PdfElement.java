/*
 * Page-bound selection. Callers read a copy of bounds and check the three enable flags before they
 * offer a rotate, move or resize. They call prepareTransform before a drag and finish when an edit
 * ends.
 */
package app.pdftext;

import android.graphics.RectF;

/**
 * A selection that sits on one page of a document and can be moved or resized by its handles.
 * bounds are in view units at the selection's scale.
 */
public class PdfElement extends AnnotationBase {

    /** The handle being dragged: none, or one of the four corners. */
    public enum ResizeHandle {
        NONE,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT
    }

    public String documentKey;
    public RectF bounds = new RectF();

    /**
     * A copy, so callers can change it freely.
     */
    public RectF getBounds() {
        return new RectF(this.bounds);
    }

    /**
     * Same rectangle as getBounds unless a subclass overrides it.
     */
    public RectF getOuterBounds() {
        return this.getBounds();
    }

    /**
     * All three flags are false here, so an element of this class itself offers no rotate, move or
     * resize.
     */
    public boolean rotateEnable() {
        return false;
    }

    public boolean moveEnable() {
        return false;
    }

    public boolean resizeEnable() {
        return false;
    }

    /**
     * Called before a drag starts; elements that keep a snapshot take it here.
     */
    public void prepareTransform() {
    }

    /**
     * Called when a pending edit of the element ends.
     */
    public void finish() {
    }
}
