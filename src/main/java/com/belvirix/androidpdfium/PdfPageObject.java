/*
 * Wraps a native page object handle and exposes its bounds, stroke, fill, line style, marks, type
 * and transform by forwarding the handle to PdfLibrary. Enum-valued properties travel as integer
 * codes and are mapped through the matching getByValue. Marks are wrapped in PdfPageObjectMark.
 * Subclasses such as path and shading objects share this handle.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.Color;
import com.belvirix.androidpdfium.util.Rect;

public class PdfPageObject {
    /**
     * Native handle. It is package-private so code in this package can read it, and destroy sets
     * it to 0.
     */
    long pointer;

    public PdfPageObject(long pointer) {
        this.pointer = pointer;
    }

    public final void destroy() {
        // Frees the native object first, then zeroes the handle so that later calls pass 0 rather
        // than the freed address.
        PdfLibrary.Companion.nativeDestroyPageObject(this.pointer);
        this.pointer = 0;
    }

    public final Rect getBounds() {
        return PdfLibrary.Companion.nativePageObjectGetBounds(this.pointer);
    }

    public final PdfLineCaps getLineCap() {
        // A native code outside -1 to 2 makes getByValue throw NoSuchElementException.
        return PdfLineCaps.Companion.getByValue(PdfLibrary.Companion.nativePageObjectGetLineCap(this.pointer));
    }

    public final PdfLineJoins getLineJoin() {
        return PdfLineJoins.Companion.getByValue(PdfLibrary.Companion.nativePageObjectGetLineJoin(this.pointer));
    }

    public final PdfPageObjectMark getMark(long index) {
        long markPtr = PdfLibrary.Companion.nativePageObjectGetMark(this.pointer, index);
        // A zero handle from the native side means there is no mark at that index, so null is
        // returned instead of a wrapper.
        if (markPtr != 0) {
            return new PdfPageObjectMark(markPtr);
        }
        return null;
    }

    public final int getMarksCount() {
        return PdfLibrary.Companion.nativePageObjectCountMarks(this.pointer);
    }

    public final long getPointer$app_release() {
        return this.pointer;
    }

    public final Rect getRect() {
        return PdfLibrary.Companion.nativePageObjectGetRect(this.pointer);
    }

    public final Color getStrokeColor() {
        return PdfLibrary.Companion.nativePageObjectGetStrokeColor(this.pointer);
    }

    public final float getStrokeWidth() {
        return PdfLibrary.Companion.nativePageObjectGetStrokeWidth(this.pointer);
    }

    public final PdfPageObjectTypes getType() {
        return PdfPageObjectTypes.Companion.getByValue(PdfLibrary.Companion.nativePageObjectGetType(this.pointer));
    }

    public final boolean hasTransparency() {
        return PdfLibrary.Companion.nativePageObjectHasTransparency(this.pointer);
    }

    public final boolean setFillColor(Color color) {
        Intrinsics.checkNotNullParameter(color, "color");
        // Sends the fill color as four separate components in R, G, B, A order, unlike
        // setStrokeColor, which hands over the Color object itself.
        return PdfLibrary.Companion.nativePageObjSetFillColor(this.pointer, color.getR(), color.getG(), color.getB(), color.getA());
    }

    public final boolean setLineCap(PdfLineCaps lineCap) {
        Intrinsics.checkNotNullParameter(lineCap, "lineCap");
        return PdfLibrary.Companion.nativePageObjectSetLineCap(this.pointer, lineCap.getValue());
    }

    public final boolean setLineJoin(PdfLineJoins lineJoin) {
        Intrinsics.checkNotNullParameter(lineJoin, "lineJoin");
        return PdfLibrary.Companion.nativePageObjectSetLineJoin(this.pointer, lineJoin.getValue());
    }

    public final void setPointer$app_release(long pointer) {
        this.pointer = pointer;
    }

    public final boolean setStrokeColor(Color color) {
        Intrinsics.checkNotNullParameter(color, "color");
        return PdfLibrary.Companion.nativePageObjectSetStrokeColor(this.pointer, color);
    }

    public final boolean setStrokeWidth(float strokeWidth) {
        return PdfLibrary.Companion.nativePageObjectSetStrokeWidth(this.pointer, strokeWidth);
    }

    public final void transform(double a, double b, double c, double d, double e, double f) {
        // Passes the six coefficients to the native call unchanged and in order; nothing is
        // returned.
        PdfLibrary.Companion.nativePageObjTransform(this.pointer, a, b, c, d, e, f);
    }
}
