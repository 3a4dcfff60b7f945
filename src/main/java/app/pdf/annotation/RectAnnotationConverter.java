/*
 * Converts an annotation into a single two-point rectangle ShapeFigure in page-width units. It
 * maps the annotation rect into view space and picks the item kind from BelvirixType or, without
 * that key, from colour opacity. Line width and colour come from the annotation unless the first
 * object is a stroking path. The corners are inset by half the line width and stored as top-left
 * and bottom-right, with an optional dash type from belvirix_dashtype. It returns null if the rect
 * cannot be mapped or the annotation has no objects.
 */
package app.pdf.annotation;

import android.graphics.Color;
import android.graphics.PointF;

import app.copyright.CapStyle;
import app.copyright.ItemKind;
import app.copyright.PenType;
import app.pagemodel.ShapeFigure;
import app.richtext.StrokePoint;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationColorTypes;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfPageObject;
import com.belvirix.androidpdfium.PdfPathObject;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Rect;

import java.util.ArrayList;

public final class RectAnnotationConverter {
    /**
     * The corners come from the mapped annotation rect; the path object only supplies width and
     * colour, never geometry.
     */
    public static ShapeFigure convertRectAnnotation(PdfPageInfo pdfPageInfo, Rect rect, PdfAnnotation pdfAnnotation) {
        Rect annotationRect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
        pdfAnnotation.getRect(annotationRect);
        Rect rectConverted = TransformationHelper.Companion.convertPDFRectToViewRect(annotationRect, pdfPageInfo, rect);
        if (rectConverted == null) {
            return null;
        }
        // A zero width is replaced by 1 so the divisions below cannot divide by zero.
        float pageWidth = pdfPageInfo.getWidth();
        if (pageWidth == 0.0f) {
            pageWidth = 1.0f;
        }
        // This stays in unnormalized units until it is used for the inset and then divided by the
        // page width.
        float lineWidth = pdfAnnotation.getLineWidth();
        ItemKind itemKind = ItemKind.drawingBallPen;
        boolean hasBelvirixType;
        if (pdfAnnotation.hasKey("BelvirixType")) {
            int numberValue = (int) pdfAnnotation.getNumberValue("BelvirixType");
            // An unknown id is caught and printed, and only pen or highlighter ids replace the
            // ball pen default.
            try {
                ItemKind storedKind = ItemKind.Companion.fromValue(numberValue);
                // only pen and highlighter kinds are taken over from the annotation
                if (storedKind == ItemKind.drawingBallPen || storedKind == ItemKind.drawingHighlighter) {
                    itemKind = storedKind;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (itemKind == ItemKind.drawingBallPen) {
            } else {
            }
            hasBelvirixType = true;
        } else {
            hasBelvirixType = false;
        }
        // Opaque black with alpha 1.0 is the default when the annotation has no colour.
        int argb = Color.argb(255, 0, 0, 0);
        Color.argb(255, 0, 0, 0);
        com.belvirix.androidpdfium.util.Color color = pdfAnnotation.getColor(PdfAnnotationColorTypes.Color);
        float alpha;
        if (color != null) {
            argb = Color.argb(color.getA(), color.getR(), color.getG(), color.getB());
            Color.argb(color.getA(), color.getR(), color.getG(), color.getB());
            // Alpha is a 0 to 1 fraction here, so 128 gives about 0.502 and counts as translucent
            // below.
            alpha = color.getA() / 255.0f;
        } else {
            alpha = 1.0f;
        }
        ArrayList<PointF> points = new ArrayList<>();
        // An annotation with no objects is rejected even though its rect alone would be enough for
        // the corners.
        if (pdfAnnotation.getObjectCount() <= 0) {
            return null;
        }
        PdfPageObject pdfPageObject = pdfAnnotation.getObject(0);
        PdfPathObject pdfPathObject;
        if (pdfPageObject instanceof PdfPathObject) {
            pdfPathObject = (PdfPathObject) pdfPageObject;
        } else {
            pdfPathObject = null;
        }
        // A non-image or non-stroking first object leaves the annotation's width and colour in
        // place.
        if (pdfPathObject != null && pdfPathObject.getStroke()) {
            lineWidth = pdfPathObject.getStrokeWidth();
            com.belvirix.androidpdfium.util.Color strokeColor = pdfPathObject.getStrokeColor();
            if (strokeColor != null) {
                alpha = strokeColor.getA() / 255.0f;
                argb = Color.argb(strokeColor.getA(), strokeColor.getR(), strokeColor.getG(), strokeColor.getB());
                Color.argb(strokeColor.getA(), strokeColor.getR(), strokeColor.getG(), strokeColor.getB());
            } else {
                com.belvirix.androidpdfium.util.Color strokeColor2 = pdfPathObject.getStrokeColor();
                if (strokeColor2 != null) {
                    alpha = strokeColor2.getA() / 255.0f;
                    argb = Color.argb(strokeColor2.getA(), strokeColor2.getR(), strokeColor2.getG(), strokeColor2.getB());
                    Color.argb(strokeColor2.getA(), strokeColor2.getR(), strokeColor2.getG(), strokeColor2.getB());
                }
            }
        }
        if (!hasBelvirixType) {
            // Without BelvirixType, full opacity means ball pen and anything translucent means
            // highlighter.
            if (alpha == 1.0f) {
                itemKind = ItemKind.drawingBallPen;
            } else {
                itemKind = ItemKind.drawingHighlighter;
            }
        }
        // the rectangle is inset by half the line width so the stroke stays inside the annotation
        float halfLineWidth = lineWidth / 2.0f;
        // min and max make edge order irrelevant. Rect 100..200 by 50..150 with width 4 gives left
        // 102, right 198, top 52 and bottom 148; on a 600-wide page the corners are (0.17, 0.0867)
        // and (0.33, 0.2467).
        float left = Math.min(rectConverted.getLeft(), rectConverted.getRight()) + halfLineWidth;
        float right = Math.max(rectConverted.getLeft(), rectConverted.getRight()) - halfLineWidth;
        float top = Math.min(rectConverted.getTop(), rectConverted.getBottom()) + halfLineWidth;
        float bottom = Math.max(rectConverted.getTop(), rectConverted.getBottom()) - halfLineWidth;
        points.add(new PointF(left / pageWidth, top / pageWidth));
        points.add(new PointF(right / pageWidth, bottom / pageWidth));
        // Every corner gets this width, for example 4 / 600 ≈ 0.00667.
        float strokeWidth = lineWidth / pageWidth;
        if (points.size() != 2) {
            return null;
        }
        ShapeFigure shapeFigure = new ShapeFigure(itemKind, CapStyle.rectangle, argb);
        // Clearing first makes the figure hold exactly the two corners added below.
        shapeFigure.getPoints().clear();
        for (PointF point : points) {
            shapeFigure.getPoints().add(new StrokePoint(point.x, point.y, strokeWidth));
        }
        try {
            // The dash type is optional; a failed read is printed and the figure is still returned
            // without it.
            if (pdfAnnotation.hasKey("belvirix_dashtype")) {
                shapeFigure.setDashType(pdfAnnotation.getIntValue("belvirix_dashtype"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shapeFigure;
    }
}
