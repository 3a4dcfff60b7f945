/*
 * Converts an image annotation into an ImagePage whose frame is in page-width units. It maps the
 * annotation rect into view space with TransformationHelper, using the page info and the caller's
 * rect. It then takes the annotation's first object as the image and reads the optional
 * BelvirixCropBox and BelvirixRotate entries. When either entry is present and the image has a
 * matrix, the view frame is rebuilt from that matrix instead of the annotation rect. The stored
 * rotation is undone, and on a rotated page the box is also turned back by the page angle. Any
 * failed mapping, a non-image first object or a missing bitmap yields null.
 */
package app.pdf.annotation;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import app.richtext.Frame;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfImageObject;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfPageObject;
import com.belvirix.androidpdfium.PdfRotation;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.MatrixD;
import com.belvirix.androidpdfium.util.Rect;

import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import java.util.Locale;
import java.util.UUID;

public final class ImageAnnotationConverter {
    /**
     * Returns null rather than throwing on every failure except the PDF calls themselves. The
     * result carries the cropped frame, the stored rotation in the same units it was read in, the
     * crop frame and the image bitmap.
     */
    public static ImagePage convertImageAnnotation(PdfPageInfo pdfPageInfo, Rect rect, PdfAnnotation pdfAnnotation) {
        Rect annotationRect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
        pdfAnnotation.getRect(annotationRect);
        TransformationHelper.Companion companion = TransformationHelper.Companion;
        // This first mapping is the result unless the matrix path below replaces it.
        Rect rectConverted = companion.convertPDFRectToViewRect(annotationRect, pdfPageInfo, rect);
        if (rectConverted == null) {
            return null;
        }
        // Only object 0 is examined; an annotation whose first object is not an image gives null
        // even if a later one is.
        PdfPageObject pdfPageObject = pdfAnnotation.getObject(0);
        PdfImageObject pdfImageObject;
        if (pdfPageObject instanceof PdfImageObject) {
            pdfImageObject = (PdfImageObject) pdfPageObject;
        } else {
            pdfImageObject = null;
        }
        if (pdfImageObject == null) {
            return null;
        }
        float width = pdfPageInfo.getWidth();
        // The full unit frame is the crop default when no valid BelvirixCropBox is stored.
        Frame fullFrame = new Frame(0.0f, 0.0f, 1.0f, 1.0f);
        boolean hasCropBox = pdfAnnotation.hasKey("BelvirixCropBox");
        if (hasCropBox) {
            String stringValue = pdfAnnotation.getStringValue("BelvirixCropBox");
            if (stringValue != null) {
                Frame parsedFrame = Frame.FrameParser.parse(stringValue);
                if (parsedFrame != null) {
                    fullFrame = parsedFrame;
                }
            }
        }
        double rotation;
        boolean needsTransform = true;
        if (pdfAnnotation.hasKey("BelvirixRotate")) {
            rotation = pdfAnnotation.getNumberValue("BelvirixRotate");
        } else {
            rotation = 0.0;
            // With no rotate entry, rotation is 0 and the matrix path still runs when the crop key
            // exists, even if its value failed to parse.
            needsTransform = hasCropBox;
        }
        if (needsTransform) {
            PdfRotation savedRotation = pdfPageInfo.getSavedRotation();
            // The saved rotation value is scaled by a quarter turn, so 1 gives pi/2 and 2 gives
            // pi.
            double pageAngle = savedRotation.getValue() * 3.141592653589793 / 2.0;
            // With no stored rotation on an unrotated page, this is 2π, where sin is 0 and cos is
            // 1.
            double angle = 6.283185307179586 - rotation + pageAngle;
            double centerX = (annotationRect.getLeft() + annotationRect.getRight()) / 2.0;
            double centerY = (annotationRect.getTop() + annotationRect.getBottom()) / 2.0;
            MatrixD matrix = pdfImageObject.getMatrix();
            if (matrix != null) {
                // undo the rotation of the image matrix around the annotation center
                double scaledWidth = (matrix.getA() + matrix.getB()) / (Math.sin(angle) + Math.cos(angle));
                double scaledHeight = (matrix.getC() + matrix.getD()) / (Math.cos(angle) - Math.sin(angle));
                double offsetX = matrix.getE() - centerX;
                double offsetY = matrix.getF() - centerY;
                // The matrix translation is rotated by -angle about the annotation centre; at 2π
                // it is unchanged, so left and bottom equal e and f.
                double rotatedX = Math.cos(-angle) * offsetX - Math.sin(-angle) * offsetY;
                double rotatedY = Math.cos(-angle) * offsetY + Math.sin(-angle) * offsetX;
                double left = rotatedX + centerX;
                double bottom = rotatedY + centerY;
                // Top is bottom plus height, so the rect is in PDF space with y growing upward, as
                // convertPDFRectToViewRect expects.
                Rect imageRect = new Rect((float) left, (float) (bottom + scaledHeight), (float) (left + scaledWidth), (float) bottom);
                if (savedRotation == PdfRotation.ROTATION_0) {
                    rectConverted = companion.convertPDFRectToViewRect(imageRect, pdfPageInfo, rect);
                    if (rectConverted == null) {
                        return null;
                    }
                } else {
                    RectF rotatedRect = new RectF(imageRect.getLeft(), imageRect.getTop(), imageRect.getRight(), imageRect.getBottom());
                    Matrix rotationMatrix = new Matrix();
                    // pageAngle is turned into degrees (pi/2 gives 90) and applied negatively
                    // about the box centre. mapRect keeps the axis-aligned bounds, so a quarter
                    // turn swaps the width and height.
                    rotationMatrix.setRotate(-(float) (pageAngle / 3.141592653589793 * 180.0), rotatedRect.centerX(), rotatedRect.centerY());
                    rotationMatrix.mapRect(rotatedRect);
                    rectConverted = companion.convertPDFRectToViewRect(new Rect(rotatedRect.left, rotatedRect.top, rotatedRect.right, rotatedRect.bottom), pdfPageInfo, rect);
                    if (rectConverted == null) {
                        return null;
                    }
                }
            }
        }
        Bitmap bitmap = pdfImageObject.getBitmap();
        if (bitmap == null) {
            return null;
        }
        RectF converted = new RectF(rectConverted.getLeft(), rectConverted.getTop(), rectConverted.getRight(), rectConverted.getBottom());
        // A zero page width would divide by zero; 1 leaves the view coordinates unnormalized.
        if (width == 0.0f) {
            width = 1.0f;
        }
        // All four edges, vertical ones too, are divided by the width; left 150 on a 600-wide page
        // becomes 0.25.
        RectF normalized = new RectF(converted.left / width, converted.top / width, converted.right / width, converted.bottom / width);
        Frame frame = ImagePage.PageGeometry.mapCropFrame(new Frame(normalized), fullFrame);
        try {
            String uuid = UUID.randomUUID().toString();
            // Locale.ROOT keeps the uppercased id independent of the device locale.
            String upperUuid = uuid.toUpperCase(Locale.ROOT);
            ImagePage page = new ImagePage(upperUuid, new Frame(frame), null, rotation, fullFrame);
            page.bitmap = bitmap;
            return page;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
