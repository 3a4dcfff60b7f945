/*
 * Converts coordinates between a view rectangle on screen and PDF page space, and builds placement
 * matrices for images. Each conversion null-checks its arguments and then makes one PdfLibrary
 * native call. That call receives the page's native pointer, the view bounds cast to int, a fixed
 * ROTATION_0 and the input coordinates, and its result is returned directly. createImageMatrix
 * instead computes its matrix in Java from a rectangle and a page rotation. The outer class holds
 * only the Companion instance and a static forwarder.
 */
package com.belvirix.androidpdfium;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.belvirix.androidpdfium.util.MatrixD;
import com.belvirix.androidpdfium.util.Point;
import com.belvirix.androidpdfium.util.Rect;

public final class TransformationHelper {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Static form of Companion.convertViewPointToPDFPoint, for the Kotlin callers.
     */
    public static Point convertViewPointToPDFPoint(Point viewPoint, PdfPageInfo pageInfo, Rect viewBounds) {
        return Companion.convertViewPointToPDFPoint(viewPoint, pageInfo, viewBounds);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final Rect convertPDFRectToViewRect(Rect pdfRect, PdfPageInfo pageInfo, Rect viewBounds) {
            Intrinsics.checkNotNullParameter(pdfRect, "pdfRect");
            Intrinsics.checkNotNullParameter(pageInfo, "pageInfo");
            Intrinsics.checkNotNullParameter(viewBounds, "viewBounds");
            // Left, top, width and height are each cast to int, which drops any fractional part,
            // so a bounds left of 10.9 is sent as 10. The rotation argument is always ROTATION_0,
            // whatever rotation the page itself has, and the rectangle edges go in left, top,
            // right, bottom order.
            return PdfLibrary.Companion.nativePageRectToDevice(pageInfo.getPage$app_release().getPagePtr$app_release(),
                    (int) viewBounds.getLeft(), (int) viewBounds.getTop(), (int) viewBounds.getWidth(),
                    (int) viewBounds.getHeight(), PdfRotation.ROTATION_0.getValue(), pdfRect.getLeft(),
                    pdfRect.getTop(), pdfRect.getRight(), pdfRect.getBottom());
        }

        public final Point convertViewPointToPDFPoint(Point viewPoint, PdfPageInfo pageInfo, Rect viewBounds) {
            Intrinsics.checkNotNullParameter(viewPoint, "viewPoint");
            Intrinsics.checkNotNullParameter(pageInfo, "pageInfo");
            Intrinsics.checkNotNullParameter(viewBounds, "viewBounds");
            return PdfLibrary.Companion.nativeDeviceToPage(pageInfo.getPage$app_release().getPagePtr$app_release(),
                    (int) viewBounds.getLeft(), (int) viewBounds.getTop(), (int) viewBounds.getWidth(),
                    (int) viewBounds.getHeight(), PdfRotation.ROTATION_0.getValue(), viewPoint.getX(),
                    viewPoint.getY());
        }

        public final Point convertPDFPointToViewPoint(Point pdfPoint, PdfPageInfo pageInfo, Rect viewBounds) {
            Intrinsics.checkNotNullParameter(pdfPoint, "pdfPoint");
            Intrinsics.checkNotNullParameter(pageInfo, "pageInfo");
            Intrinsics.checkNotNullParameter(viewBounds, "viewBounds");
            return PdfLibrary.Companion.nativePageToDevice(pageInfo.getPage$app_release().getPagePtr$app_release(),
                    (int) viewBounds.getLeft(), (int) viewBounds.getTop(), (int) viewBounds.getWidth(),
                    (int) viewBounds.getHeight(), PdfRotation.ROTATION_0.getValue(), pdfPoint.getX(),
                    pdfPoint.getY());
        }

        public final Rect convertViewRectToPDFRect(Rect viewRect, PdfPageInfo pageInfo, Rect viewBounds) {
            Intrinsics.checkNotNullParameter(viewRect, "viewRect");
            Intrinsics.checkNotNullParameter(pageInfo, "pageInfo");
            Intrinsics.checkNotNullParameter(viewBounds, "viewBounds");
            return PdfLibrary.Companion.nativeDeviceRectToPage(pageInfo.getPage$app_release().getPagePtr$app_release(),
                    (int) viewBounds.getLeft(), (int) viewBounds.getTop(), (int) viewBounds.getWidth(),
                    (int) viewBounds.getHeight(), PdfRotation.ROTATION_0.getValue(), viewRect.getLeft(),
                    viewRect.getTop(), viewRect.getRight(), viewRect.getBottom());
        }

        // Builds the matrix that maps the unit square onto pdfRect, rotated by the page rotation.
        public final MatrixD createImageMatrix(Rect pdfRect, PdfRotation pageRotation) {
            // The angles used are 0, π/2, π and 3π/2 radians. Math.cos(π/2) in double is about
            // 6.1e-17, not exactly 0, so the rotated matrices carry tiny non-zero values where an
            // exact rotation would have zeros.
            double angle;
            double width;
            double height;
            double translateX;
            double translateY;
            Intrinsics.checkNotNullParameter(pdfRect, "pdfRect");
            Intrinsics.checkNotNullParameter(pageRotation, "pageRotation");
            switch (pageRotation) {
                case ROTATION_0:
                    translateX = pdfRect.getLeft();
                    translateY = pdfRect.getBottom();
                    // Math.abs keeps width and height non-negative whichever of top and bottom is
                    // larger; only the translation depends on which edge is named.
                    width = Math.abs(pdfRect.getRight() - pdfRect.getLeft());
                    height = Math.abs(pdfRect.getBottom() - pdfRect.getTop());
                    angle = 0.0d;
                    break;
                case ROTATION_90:
                    translateX = pdfRect.getRight();
                    translateY = pdfRect.getBottom();
                    // For quarter turns, width and height swap roles: width becomes the vertical
                    // extent and height the horizontal one. Example: left 10, right 110, top 200,
                    // bottom 50 gives width 150, height 100 and translation (110, 50).
                    width = Math.abs(pdfRect.getBottom() - pdfRect.getTop());
                    height = Math.abs(pdfRect.getRight() - pdfRect.getLeft());
                    angle = 1.5707963267948966d;
                    break;
                case ROTATION_180:
                    translateX = pdfRect.getRight();
                    translateY = pdfRect.getTop();
                    width = Math.abs(pdfRect.getRight() - pdfRect.getLeft());
                    height = Math.abs(pdfRect.getBottom() - pdfRect.getTop());
                    angle = 3.141592653589793d;
                    break;
                case ROTATION_270:
                    translateX = pdfRect.getLeft();
                    translateY = pdfRect.getTop();
                    width = Math.abs(pdfRect.getBottom() - pdfRect.getTop());
                    height = Math.abs(pdfRect.getRight() - pdfRect.getLeft());
                    angle = 4.71238898038469d;
                    break;
                default:
                    // Leaves every entry 0, so the returned matrix collapses everything onto the
                    // origin.
                    width = 0.0d;
                    height = 0.0d;
                    angle = 0.0d;
                    translateX = 0.0d;
                    translateY = 0.0d;
                    break;
            }
            // Continuing the ROTATION_90 example, the arguments are about (0, 150, -100, 0, 110,
            // 50). For ROTATION_0 with the same rectangle they are (100, 0, -0.0, 150, 10, 50),
            // where the -0.0 comes from negating sin(0).
            return new MatrixD(Math.cos(angle) * width, Math.sin(angle) * width, height * -Math.sin(angle),
                    Math.cos(angle) * height, translateX, translateY);
        }
    }
}
