/*
 * Mutable set of four points, each an (x, y) pair of floats. The only constructor takes all eight
 * values, and every other member is a plain getter or setter for one coordinate.
 */
package com.belvirix.androidpdfium.util;

public final class QuadPoints {
    private float x1;
    private float x2;
    private float x3;
    private float x4;
    private float y1;
    private float y2;
    private float y3;
    private float y4;

    /**
     * Arguments come in point order, x1, y1, then x2, y2 and so on, while the fields are declared
     * with all x values first. A positional call must interleave the axes in this order.
     */
    public QuadPoints(float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.x3 = x3;
        this.y3 = y3;
        this.x4 = x4;
        this.y4 = y4;
    }

    public final float getX1() {
        return this.x1;
    }

    public final float getX2() {
        return this.x2;
    }

    public final float getX3() {
        return this.x3;
    }

    public final float getX4() {
        return this.x4;
    }

    public final float getY1() {
        return this.y1;
    }

    public final float getY2() {
        return this.y2;
    }

    public final float getY3() {
        return this.y3;
    }

    public final float getY4() {
        return this.y4;
    }

    public final void setX1(float x1) {
        this.x1 = x1;
    }

    public final void setX2(float x2) {
        this.x2 = x2;
    }

    public final void setX3(float x3) {
        this.x3 = x3;
    }

    public final void setX4(float x4) {
        this.x4 = x4;
    }

    public final void setY1(float y1) {
        this.y1 = y1;
    }

    public final void setY2(float y2) {
        this.y2 = y2;
    }

    public final void setY3(float y3) {
        this.y3 = y3;
    }

    public final void setY4(float y4) {
        this.y4 = y4;
    }
}
