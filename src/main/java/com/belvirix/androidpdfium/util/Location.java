/*
 * Mutable triple of x, y and zoom, each boxed as a Float so that null can stand for a value that
 * was never given.
 */
package com.belvirix.androidpdfium.util;

public final class Location {
    private Float x;

    private Float y;

    private Float zoom;


    /**
     * Leaves all three values null, so callers must check for null before unboxing.
     */
    public Location() {
        this(null, null, null);
    }

    public Location(Float x, Float y, Float zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public final Float getX() {
        return this.x;
    }

    public final Float getY() {
        return this.y;
    }

    public final Float getZoom() {
        return this.zoom;
    }

    public final void setX(Float x) {
        this.x = x;
    }

    public final void setY(Float y) {
        this.y = y;
    }

    public final void setZoom(Float zoom) {
        this.zoom = zoom;
    }
}
