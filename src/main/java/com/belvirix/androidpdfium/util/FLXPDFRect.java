/*
 * Mutable rectangle given by an origin (x, y), a width and a height, plus a separate empty flag.
 * Every member is a plain getter or setter, so values change only when a setter is called.
 */
package com.belvirix.androidpdfium.util;

public final class FLXPDFRect {
    private float height;

    private float width;

    private float x;

    private float y;

    /**
     * Stored on its own and never derived from width or height. A rectangle with zero size can
     * still report false here, and a sized one can report true.
     */
    private boolean empty;

    public FLXPDFRect(boolean empty, float x, float y, float width, float height) {
        super();
        this.empty = empty;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Gives a rectangle at origin (0, 0) with zero size and the empty flag set to false.
     */
    public FLXPDFRect() {
        this(false, 0.0f, 0.0f, 0.0f, 0.0f);
    }

    public final boolean getEmpty() {
        return this.empty;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public final void setHeight(float height) {
        this.height = height;
    }

    public final void setWidth(float width) {
        this.width = width;
    }

    public final void setX(float x) {
        this.x = x;
    }

    public final void setY(float y) {
        this.y = y;
    }
}
