/*
 * Mutable rectangle stored as left, top, right and bottom edges. It stores no width or height;
 * both are worked out from the edges on each call.
 */
package com.belvirix.androidpdfium.util;

public final class Rect {
    private float bottom;

    private float right;

    private float left;

    private float top;

    public Rect(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final float getBottom() {
        return this.bottom;
    }

    /**
     * Taking the absolute value gives the same result whichever way the y axis points. For
     * example, top 10 and bottom 2 give 8, and top 2 and bottom 10 also give 8.
     */
    public final float getHeight() {
        return Math.abs(this.top - this.bottom);
    }

    public final float getLeft() {
        return this.left;
    }

    public final float getRight() {
        return this.right;
    }

    public final float getTop() {
        return this.top;
    }

    /**
     * Works the same way as getHeight. For example, left 5 and right 1 give 4, even though right
     * is less than left.
     */
    public final float getWidth() {
        return Math.abs(this.right - this.left);
    }

    public final void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public final void setLeft(float left) {
        this.left = left;
    }

    public final void setRight(float right) {
        this.right = right;
    }

    public final void setTop(float top) {
        this.top = top;
    }
}
