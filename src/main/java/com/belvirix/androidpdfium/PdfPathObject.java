/*
 * Builds and inspects a path page object through its inherited native handle. The drawing calls
 * moveTo, lineTo, the two bezierTo overloads and closePath each add to the native path and return
 * the native success flag. getSegmentsCount and getSegment read the segments back. Blend mode,
 * fill mode with stroke, and the path matrix are read and written through the same handle, with
 * integer codes mapped to enums.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.internal.PdfFillModes;
import com.belvirix.androidpdfium.util.Matrix;
import com.belvirix.androidpdfium.util.Point;

public final class PdfPathObject extends PdfPageObject {
    /**
     * The three-point overload goes to the cubic native call and passes all six coordinates in
     * point order, x before y.
     */
    public final boolean bezierTo(Point point1, Point point2, Point point3) {
        Intrinsics.checkNotNullParameter(point1, "point1");
        Intrinsics.checkNotNullParameter(point2, "point2");
        Intrinsics.checkNotNullParameter(point3, "point3");
        return PdfLibrary.Companion.nativePathBezierTo(getPointer$app_release(), point1.getX(), point1.getY(), point2.getX(), point2.getY(), point3.getX(), point3.getY());
    }

    /**
     * The two-point overload goes to the quadratic native call instead, so the number of arguments
     * alone picks the curve kind.
     */
    public final boolean bezierTo(Point point1, Point point2) {
        Intrinsics.checkNotNullParameter(point1, "point1");
        Intrinsics.checkNotNullParameter(point2, "point2");
        return PdfLibrary.Companion.nativePathQuadBezierTo(getPointer$app_release(), point1.getX(), point1.getY(), point2.getX(), point2.getY());
    }

    /**
     * Hands the handle to PdfPageObject. Every method here reads it back through
     * getPointer$app_release, so a destroyed object passes 0.
     */
    public PdfPathObject(long pointer) {
        super(pointer);
    }

    public final boolean closePath() {
        return PdfLibrary.Companion.nativePathClose(getPointer$app_release());
    }

    public final PdfBlendMode getBlendMode() {
        return PdfBlendMode.Companion.getByValue(PdfLibrary.Companion.nativePageObjGetBlendModeType(getPointer$app_release()));
    }

    public final PdfFillModes getFillMode() {
        return PdfFillModes.Companion.getByValue(PdfLibrary.Companion.nativePathGetFillMode(getPointer$app_release()));
    }

    public final Matrix getMatrix() {
        return PdfLibrary.Companion.nativePathGetMatrix(getPointer$app_release());
    }

    public final PdfPathSegment getSegment(int index) {
        long segmentPtr = PdfLibrary.Companion.nativePathGetPathSegment(getPointer$app_release(), index);
        // A zero handle from the native call is reported as null rather than wrapped.
        if (segmentPtr != 0) {
            return new PdfPathSegment(segmentPtr);
        }
        return null;
    }

    public final int getSegmentsCount() {
        return PdfLibrary.Companion.nativePathGetSegmentsCount(getPointer$app_release());
    }

    public final boolean getStroke() {
        return PdfLibrary.Companion.nativePathGetStroke(getPointer$app_release());
    }

    public final boolean lineTo(Point point) {
        Intrinsics.checkNotNullParameter(point, "point");
        return PdfLibrary.Companion.nativePathLineTo(getPointer$app_release(), point.getX(), point.getY());
    }

    public final boolean moveTo(Point point) {
        Intrinsics.checkNotNullParameter(point, "point");
        return PdfLibrary.Companion.nativePathMoveTo(getPointer$app_release(), point.getX(), point.getY());
    }

    public final boolean setBlendMode(PdfBlendMode blendMode) {
        Intrinsics.checkNotNullParameter(blendMode, "blendMode");
        return PdfLibrary.Companion.nativePageObjSetBlendModeType(getPointer$app_release(), blendMode.getValue());
    }

    public final boolean setDrawMode(PdfFillModes fillMode, boolean stroke) {
        Intrinsics.checkNotNullParameter(fillMode, "fillMode");
        // Sets fill mode and stroke together in one native call, sending the fill mode as its
        // integer code.
        return PdfLibrary.Companion.nativePathSetDrawMode(getPointer$app_release(), fillMode.getValue(), stroke);
    }

    public final boolean setMatrix(Matrix matrix) {
        Intrinsics.checkNotNullParameter(matrix, "matrix");
        return PdfLibrary.Companion.nativePathSetMatrix(getPointer$app_release(), matrix);
    }
}
