/*
 * Wraps one native path segment handle and reads its point, its close flag and its type, each
 * through a fresh native call.
 */
package com.belvirix.androidpdfium;

import com.belvirix.androidpdfium.util.Point;

public final class PdfPathSegment {
    private long pathSegmentPtr;

    public PdfPathSegment(long pathSegmentPtr) {
        this.pathSegmentPtr = pathSegmentPtr;
    }

    public final boolean getClose() {
        return PdfLibrary.Companion.nativePathSegmentGetClose(this.pathSegmentPtr);
    }

    public final Point getPoint() {
        return PdfLibrary.Companion.nativePathSegmentGetPoint(this.pathSegmentPtr);
    }

    public final PdfSegmentTypes getType() {
        // Throws NoSuchElementException for a type code outside -1 to 2.
        return PdfSegmentTypes.Companion.getByValue(PdfLibrary.Companion.nativePathSegmentGetType(this.pathSegmentPtr));
    }
}
