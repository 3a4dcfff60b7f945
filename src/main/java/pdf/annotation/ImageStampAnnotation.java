/*
 * Writes an image as a stamp annotation on a PDF page, cropped and rotated in view space and then
 * mapped into PDF coordinates. The annotation rect is the bounding box of the cropped frame after
 * it is rotated by the stamp's own angle. The bitmap is cut to the crop's pixel region and placed
 * in an image object. That object's matrix scales the unit image to the cropped frame and rotates
 * it by the stamp and page angles. It needs a document, page, annotation and image object, all
 * non-null, before anything is written.
 */
package pdf.annotation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Size;

import app.richtext.Frame;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationSubTypes;
import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.PdfImageObject;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfRotation;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.MatrixD;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;

public final class ImageStampAnnotation extends AnnotationDrawer {
    public final Bitmap bitmap;
    /**
     * Crop given as fractions of the frame: x, y, width and height in the range 0 to 1 select part
     * of the frame and of the bitmap.
     */
    public final Frame cropBox;
    public final Frame frame;
    /**
     * Stamp angle in radians, turned into degrees for the view matrix and stored as a number value
     * on the annotation.
     */
    public final double rotation;

    public ImageStampAnnotation(Bitmap bitmap, Frame frame, Frame cropBox, double rotation) {
        new Frame();
        this.bitmap = bitmap;
        this.frame = frame;
        this.cropBox = cropBox;
        this.rotation = rotation;
    }

    @Override
    public final void draw(PdfPageInfo pdfPageInfo, Rect viewRect) {
        Reference<PdfDocument> documentRef = this.documentRef;
        if (documentRef == null) {
            return;
        }
        Reference<PdfPage> pageRef = this.pageRef;
        if (pageRef == null) {
            return;
        }
        PdfPage pdfPage = pageRef.get();
        if (pdfPage != null) {
            PdfAnnotation createAnnot = pdfPage.createAnnot(PdfAnnotationSubTypes.STAMP);
            if (createAnnot != null) {
                PdfDocument pdfDocument = documentRef.get();
                PdfImageObject createImageObject = pdfDocument != null ? pdfDocument.createImageObject() : null;
                if (createImageObject != null) {
                    Bitmap bitmap = this.bitmap;
                    // With no bitmap the draw ends here and nothing is written to the annotation.
                    if (bitmap == null) {
                        return;
                    }
                    Frame frame = this.frame;
                    Frame cropBox = this.cropBox;
                    float frameWidth = frame.getWidth();
                    float frameHeight = frame.getHeight();
                    // The crop fractions become view coordinates: frame (100,200) sized 400x300
                    // with crop (0.25,0,0.5,1) gives (100,0,300,300), which the offset below moves
                    // to (200,200,400,500).
                    float cropLeft = cropBox.getX() * frameWidth;
                    float cropTop = cropBox.getY() * frameHeight;
                    RectF croppedRect = new RectF(cropLeft, cropTop, (cropBox.getWidth() + cropBox.getX()) * frameWidth, (cropBox.getHeight() + cropBox.getY()) * frameHeight);
                    croppedRect.offset(frame.getX(), frame.getY());
                    Frame croppedFrame = new Frame(croppedRect);
                    RectF croppedFrameRect = croppedFrame.toRectF();
                    RectF rotatedRect = new RectF(croppedFrameRect);
                    PdfRotation savedRotation = pdfPageInfo.getSavedRotation();
                    // The saved page rotation counts quarter turns, so a value of 1 gives π/2
                    // radians.
                    double pageRotation = (savedRotation.getValue() * 3.141592653589793d) / 2;
                    Matrix matrix = new Matrix();
                    double rotation = this.rotation;
                    // Rotating by minus the stamp angle in degrees about the center, then mapping
                    // the rect, gives the axis-aligned bounding box; a π/2 angle turns a 200x300
                    // rect into 300x200 around the same center.
                    matrix.setRotate(-(float) ((rotation / 3.141592653589793d) * 180.0d), rotatedRect.centerX(), rotatedRect.centerY());
                    matrix.mapRect(rotatedRect);
                    Rect rect = AnnotationGeometry.toRect(new Frame(rotatedRect));
                    TransformationHelper.Companion companion = TransformationHelper.Companion;
                    Rect convertViewRectToPDFRect = companion.convertViewRectToPDFRect(rect, pdfPageInfo, viewRect);
                    if (convertViewRectToPDFRect != null) {
                        createAnnot.setRect(convertViewRectToPDFRect);
                    }
                    // The crop key receives the description of the unit frame (0,0,1,1), written
                    // only when that description is non-empty.
                    String describe = new Frame(0.0f, 0.0f, 1.0f, 1.0f).describe();
                    if (describe.length() > 0) {
                        createAnnot.setStringValue("BelvirixCropBox", describe);
                    }
                    createAnnot.setNumberValue("BelvirixRotate", (float) rotation);
                    Size size = new Size(bitmap.getWidth(), bitmap.getHeight());
                    float bitmapWidth = bitmap.getWidth();
                    int imageWidth = size.getWidth();
                    int imageHeight = size.getHeight();
                    RectF frameRect = frame.toRectF();
                    // Both the frame's x and y values are scaled by the bitmap's pixel width; this
                    // rect feeds only the fractional offsets below.
                    float scaledLeft = frameRect.left * bitmapWidth;
                    float scaledTop = frameRect.top * bitmapWidth;
                    RectF scaledRect = new RectF(scaledLeft, scaledTop, (frameRect.width() * bitmapWidth) + scaledLeft, (frameRect.height() * bitmapWidth) + scaledTop);
                    float scaledWidth = scaledRect.width();
                    float scaledHeight = scaledRect.height();
                    float cropRight = cropBox.getWidth() + cropBox.getX();
                    float cropBottom = cropBox.getHeight() + cropBox.getY();
                    // The crop becomes a pixel rectangle of the bitmap: an 800x600 image with crop
                    // (0.25,0,0.5,1) gives (200,0,600,600), 400 by 600 pixels.
                    android.graphics.Rect cropRect = new android.graphics.Rect((int) (cropBox.getX() * imageWidth), (int) (cropBox.getY() * imageHeight), (int) (imageWidth * cropRight), (int) (imageHeight * cropBottom));
                    float cropInScaledLeft = cropBox.getX() * scaledWidth;
                    float cropInScaledTop = cropBox.getY() * scaledHeight;
                    RectF cropInScaled = new RectF(cropInScaledLeft, cropInScaledTop, cropRight * scaledWidth, cropBottom * scaledHeight);
                    cropInScaled.offset(scaledRect.left, scaledRect.top);
                    // These keep only the fractional part of the scaled crop origin; 12.75 gives
                    // 0.75.
                    float offsetX = cropInScaled.left - ((int) cropInScaled.left);
                    float offsetY = cropInScaled.top - ((int) cropInScaled.top);
                    // A crop with zero width or height skips the cut and the whole bitmap is used.
                    if (cropRect.width() > 0 && cropRect.height() > 0) {
                        Paint paint = new Paint();
                        Bitmap croppedBitmap = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(croppedBitmap);
                        // The source region is drawn into a rect that starts at the fractional
                        // offset and ends at the crop size, so the pixels shift by that fraction
                        // within the new bitmap.
                        canvas.drawBitmap(bitmap, cropRect, new RectF(offsetX, offsetY, cropRect.width(), cropRect.height()), paint);
                        bitmap = croppedBitmap;
                    }
                    createImageObject.setBitmap(bitmap);
                    RectF objectFrameRect = new Frame(croppedFrame).toRectF();
                    RectF objectRect = new RectF(objectFrameRect);
                    // For a rotated page the object rect is turned by the page angle about its
                    // center; 90 degrees swaps its width and height.
                    if (savedRotation != PdfRotation.ROTATION_0) {
                        Matrix pageMatrix = new Matrix();
                        pageMatrix.setRotate((float) ((pageRotation / 3.141592653589793d) * 180.0d), objectRect.centerX(), objectRect.centerY());
                        pageMatrix.mapRect(objectRect);
                    }
                    Rect pdfObjectRect = companion.convertViewRectToPDFRect(AnnotationGeometry.toRect(new Frame(objectRect)), pdfPageInfo, viewRect);
                    if (pdfObjectRect != null) {
                        // Scale the unit image to the rect and rotate it around the rect's center.
                        double angle = (6.283185307179586d - rotation) + pageRotation;
                        double rectWidth = Math.abs(pdfObjectRect.getRight() - pdfObjectRect.getLeft());
                        double rectHeight = Math.abs(pdfObjectRect.getBottom() - pdfObjectRect.getTop());
                        double centerX = (pdfObjectRect.getLeft() + pdfObjectRect.getRight()) / 2.0d;
                        double centerY = (pdfObjectRect.getTop() + pdfObjectRect.getBottom()) / 2.0d;
                        double scaleX = Math.cos(angle) * rectWidth;
                        double skewY = Math.sin(angle) * rectWidth;
                        double skewX = rectHeight * -Math.sin(angle);
                        double scaleY = Math.cos(angle) * rectHeight;
                        // The bottom-left corner is rotated about the center, so the unit square's
                        // origin lands where the rotated image must start.
                        double originX = pdfObjectRect.getLeft() - centerX;
                        double originY = pdfObjectRect.getBottom() - centerY;
                        double rotatedX = Math.cos(angle) * originX - Math.sin(angle) * originY;
                        double rotatedY = Math.cos(angle) * originY + Math.sin(angle) * originX;
                        createImageObject.setMatrix(new MatrixD(scaleX, skewY, skewX, scaleY, rotatedX + centerX, rotatedY + centerY));
                    }
                    // The image object is appended only after its bitmap and matrix are set, then
                    // the annotation is closed.
                    createAnnot.appendObject(createImageObject);
                    createAnnot.close();
                }
            }
        }
    }
}
