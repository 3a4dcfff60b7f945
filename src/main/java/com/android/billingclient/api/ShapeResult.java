/*
 * Two untyped public final values, set by either constructor and read directly by callers; nothing
 * checks or transforms them.
 */
package com.android.billingclient.api;

/**
 * The two points of a stroke edge, a and b; the four-point form's last two points are not kept.
 */
public final class ShapeResult {
    public final Object a;
    public final Object b;

    public ShapeResult(Object a, Object b) {
        this.a = a;
        this.b = b;
    }

    public ShapeResult(Object a, Object b, Object c, Object d) {
        this(a, b);
    }
}
