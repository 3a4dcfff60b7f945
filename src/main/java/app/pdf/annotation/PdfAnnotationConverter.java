/*
 * Converts the annotations of one PDFium page into the app's own page objects: image pages, shape
 * figures, ink drawings, text boxes, highlight or underline text figures, and hyperlinks.
 * convertAnnotations builds a view rectangle the size of the page and walks the annotations in
 * page order. It delegates stamps, squares, ink and free text to sibling converters and handles
 * ellipses, lines, polylines, highlights, underlines and links inline. Every coordinate and width
 * is moved from PDF space into that view space and then divided by the page width, so both axes
 * share one unit. addCubicBezier is a separate helper that appends one quadratic segment to a PDF
 * path as a cubic Bezier.
 */
package app.pdf.annotation;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import com.belvirix.androidpdfium.PdfAction;
import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationColorTypes;
import com.belvirix.androidpdfium.PdfAnnotationSubTypes;
import com.belvirix.androidpdfium.PdfDestination;
import com.belvirix.androidpdfium.PdfGoToAction;
import com.belvirix.androidpdfium.PdfLaunchAction;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfPageObject;
import com.belvirix.androidpdfium.PdfPathObject;
import com.belvirix.androidpdfium.PdfPathSegment;
import com.belvirix.androidpdfium.PdfSegmentTypes;
import com.belvirix.androidpdfium.PdfUrlAction;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Point;
import com.belvirix.androidpdfium.util.QuadPoints;
import com.belvirix.androidpdfium.util.Rect;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import app.audio.model.AnnotationContext;
import app.copyright.BlendMode;
import app.copyright.CapStyle;
import app.copyright.ItemKind;
import app.copyright.PenType;
import app.pagemodel.Hyperlink;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pagemodel.TextFigure;
import app.richtext.Frame;
import app.richtext.StrokePoint;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.List;

import pdf.annotation.AnnotationGeometry;

/**
 * Stateless holder of static conversion methods; all state lives in locals of each call, so
 * concurrent calls share nothing inside this class.
 */
public final class PdfAnnotationConverter {

    // Turns a quadratic segment (start, control, end) given in view coordinates into a cubic
    // Bezier and appends it to the path in PDF coordinates.
    public static void addCubicBezier(PdfPathObject pdfPathObject, PdfPageInfo pdf1Page, Rect viewRect, PointF _point0,
            PointF _point1, PointF _point2) {
        // Degree elevation from quadratic to cubic: the first control point lies two thirds of the
        // way from the start toward the quadratic control, and the second lies two thirds of the
        // way from the end toward it. Example: start (0,0), control (3,6), end (6,0) gives
        // control1 (2,4) and control2 (4,4), which draws the same curve as the quadratic.
        float startX = _point0.x;
        float control1X = (_point1.x - startX) * 2.0f / 3.0f + startX;
        float startY = _point0.y;
        float control1Y = (_point1.y - startY) * 2.0f / 3.0f + startY;
        PointF control1 = new PointF(control1X, control1Y);
        // The second control point is measured from the end point, mirroring the first, so the
        // curve stays symmetric whenever the quadratic is symmetric.
        float endX = _point2.x;
        float control2X = (_point1.x - endX) * 2.0f / 3.0f + endX;
        float endY = _point2.y;
        float control2Y = (_point1.y - endY) * 2.0f / 3.0f + endY;
        PointF control2 = new PointF(control2X, control2Y);
        // The start point is never converted or appended; bezierTo continues from the path's
        // current point, so the caller must already have moved or drawn the path to the PDF image
        // of _point0.
        Point control1Point = AnnotationGeometry.toPoint(control1);
        Point control2Point = AnnotationGeometry.toPoint(control2);
        Point endPoint = AnnotationGeometry.toPoint(_point2);
        TransformationHelper.Companion companion = TransformationHelper.Companion;
        // All three points go through the same view-to-PDF mapping with the same page and view
        // rectangle, so they land in one consistent coordinate space.
        Point convertViewPointToPDFPoint = companion.convertViewPointToPDFPoint(control1Point, pdf1Page, viewRect);
        Point convertViewPointToPDFPoint2 = companion.convertViewPointToPDFPoint(control2Point, pdf1Page, viewRect);
        Point convertViewPointToPDFPoint3 = companion.convertViewPointToPDFPoint(endPoint, pdf1Page, viewRect);
        // If any of the three conversions yields null, the whole segment is dropped and the path
        // is left untouched instead of receiving a partial curve.
        if (convertViewPointToPDFPoint != null && convertViewPointToPDFPoint2 != null && convertViewPointToPDFPoint3 != null) {
            pdfPathObject.bezierTo(convertViewPointToPDFPoint, convertViewPointToPDFPoint2, convertViewPointToPDFPoint3);
        }
    }

    /**
     * Walks every annotation on the page and turns the accepted subtypes into page objects, which
     * are appended to the returned list in page order. Null annotations and subtypes missing from
     * acceptAnnotations are skipped. One annotation can yield several objects (ink) or none.
     */
    public static ArrayList<PageObject> convertAnnotations(ArrayList<String> pageIds, AnnotationContext annotationContext,
            ArrayList<PdfAnnotationSubTypes> acceptAnnotations, PdfPage pdfPage) {
        // The page info supplies the page width and height used for both the view rectangle and
        // every normalisation below.
        PdfPageInfo pdf1Page = pdfPage.getPageInfo();
        // The view rectangle has the page's own size with its origin at zero, so view coordinates
        // come out in page units before they are divided by the width.
        Rect viewRect = new Rect(0.0f, 0.0f, pdf1Page.getWidth(), pdf1Page.getHeight());
        // Collects the page objects of every annotation in the order the page lists them.
        ArrayList<PageObject> annotationResult = new ArrayList<>(2);

        // Annotations are read by index from zero up to the count, which fixes the order of the
        // returned objects.
        int annotCount = pdfPage.getAnnotCount();
        for (int i = 0; i < annotCount; i++) {
            PdfAnnotation pdfAnnotation = pdfPage.getAnnot(i);
            // The subtype is checked against acceptAnnotations before any work, so callers choose
            // which kinds are imported; an accepted subtype without a case below still yields
            // nothing.
            if (pdfAnnotation != null && acceptAnnotations.contains(pdfAnnotation.getSubtype())) {
                // Holds the objects produced by this one annotation; most cases add at most one,
                // while ink may add several.
                ArrayList arrayList = new ArrayList<>();
                // Starts empty and is replaced only when a link resolves to a page id; links that
                // resolve to nothing keep this empty string as their target.
                String linkData = "";
                // Divisor for the memo and link rectangles; it is reset to 1 for each annotation
                // and set to the page width only when that width is non-zero.
                float scale = 1.0f;
                // Each case leaves its result in arrayList, or leaves it empty when the annotation
                // cannot be converted.
                switch (pdfAnnotation.getSubtype()) {
                    case STAMP: {
                        // Stamps are handed to the image converter with the same page and view
                        // rectangle; a null result simply produces nothing.
                        ImagePage imagePage = ImageAnnotationConverter.convertImageAnnotation(pdf1Page, viewRect, pdfAnnotation);
                        if (imagePage != null) {
                            arrayList.add(imagePage);
                        }
                        break;
                    }
                    case CIRCLE: {
                        // getRect fills this rectangle in place with the annotation bounds in PDF
                        // coordinates.
                        Rect rect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
                        pdfAnnotation.getRect(rect);
                        // A null view rectangle ends the ellipse case with no figure.
                        Rect rect3 = TransformationHelper.Companion.convertPDFRectToViewRect(rect, pdf1Page, viewRect);
                        ShapeFigure shapeFigure;
                        if (rect3 != null) {
                            // The page width is the common unit for every coordinate below; a zero
                            // width is replaced by 1 so the divisions cannot produce infinities or
                            // NaN.
                            float width = pdf1Page.getWidth();
                            if (width == 0.0f) {
                                width = 1.0f;
                            }
                            // The annotation's line width is the default border, and a stroked
                            // path object inside the annotation can replace it below.
                            float borderWidth = pdfAnnotation.getLineWidth();
                            // Ball pen is the starting kind, kept when the stored type is missing,
                            // unmapped or of another kind and the alpha test does not apply.
                            ItemKind itemKind = ItemKind.drawingBallPen;
                            boolean hasBelvirixType;
                            // When the annotation carries BelvirixType, the pen kind is taken from
                            // it and the alpha-based guess further down is skipped. This holds
                            // even when the stored value cannot be mapped and the ball pen default
                            // remains.
                            if (pdfAnnotation.hasKey("BelvirixType")) {
                                // The stored number is cast to int before lookup, so a fractional
                                // value is truncated toward zero.
                                int numberValue = (int) pdfAnnotation.getNumberValue("BelvirixType");
                                // only pen and highlighter kinds are taken over
                                try {
                                    ItemKind storedKind = ItemKind.Companion.fromValue(numberValue);
                                    if (storedKind == ItemKind.drawingBallPen || storedKind == ItemKind.drawingHighlighter) {
                                        itemKind = storedKind;
                                    }
                                } catch (Exception e10) {
                                    e10.printStackTrace();
                                }
                                if (itemKind == ItemKind.drawingBallPen) {
                                } else {
                                }
                                hasBelvirixType = true;
                            } else {
                                hasBelvirixType = false;
                            }
                            // Opaque black is the colour used when the annotation has no colour
                            // entry.
                            int argb = Color.argb(255, 0, 0, 0);
                            Color.argb(255, 0, 0, 0);
                            // The annotation's colour entry supplies the ARGB colour and the alpha
                            // fraction unless a stroked path object overrides them.
                            com.belvirix.androidpdfium.util.Color color = pdfAnnotation.getColor(PdfAnnotationColorTypes.Color);
                            float alpha;
                            if (color != null) {
                                argb = Color.argb(color.getA(), color.getR(), color.getG(), color.getB());
                                Color.argb(color.getA(), color.getR(), color.getG(), color.getB());
                                // Alpha is kept as a 0..1 fraction. It decides between ball pen
                                // and highlighter when no BelvirixType is stored.
                                alpha = color.getA() / 255.0f;
                            } else {
                                alpha = 1.0f;
                            }
                            // Will hold exactly two points, the top-left and bottom-right corners
                            // of the ellipse box in normalised units.
                            ArrayList<PointF> ellipsePoints = new ArrayList<>();
                            // An ellipse is only built when the annotation holds at least one page
                            // object; with none, no figure is produced even though the bounds are
                            // known.
                            if (pdfAnnotation.getObjectCount() > 0) {
                                // Only the first page object is inspected; other objects in the
                                // annotation do not affect the figure.
                                PdfPageObject pdfPageObject = pdfAnnotation.getObject(0);
                                PdfPathObject pdfPathObject;
                                if (pdfPageObject instanceof PdfPathObject) {
                                    pdfPathObject = (PdfPathObject) pdfPageObject;
                                } else {
                                    pdfPathObject = null;
                                }
                                // When that object is a stroked path, its stroke width and stroke
                                // colour take precedence over the annotation's line width and
                                // colour; an unstroked or non-path object leaves the annotation
                                // values in place.
                                if (pdfPathObject != null && pdfPathObject.getStroke()) {
                                    borderWidth = pdfPathObject.getStrokeWidth();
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
                                // Without a stored type the kind comes from alpha: exactly 1.0
                                // means ball pen, any lower value means highlighter. Example:
                                // alpha 128 gives 128 / 255 ≈ 0.502, so the ellipse becomes a
                                // highlighter.
                                if (!hasBelvirixType) {
                                    if (alpha == 1.0f) {
                                        itemKind = ItemKind.drawingBallPen;
                                    } else {
                                        itemKind = ItemKind.drawingHighlighter;
                                    }
                                }
                                // the ellipse is inset by half the border width
                                float halfBorder = borderWidth / 2.0f;
                                // Min and max make the corners independent of the rectangle's
                                // orientation. Example: view rect from (100,50) to (300,150) with
                                // border 4 gives left 102, right 298, top 52, bottom 148, so the
                                // stroke's outer edge meets the annotation bounds.
                                float left = Math.min(rect3.getLeft(), rect3.getRight()) + halfBorder;
                                float right = Math.max(rect3.getLeft(), rect3.getRight()) - halfBorder;
                                float top = Math.min(rect3.getTop(), rect3.getBottom()) + halfBorder;
                                float bottom = Math.max(rect3.getTop(), rect3.getBottom()) - halfBorder;
                                // Both axes are divided by the page width, not by width and
                                // height. Example: with width 600 the corners above become about
                                // (0.170,0.087) and (0.497,0.247).
                                ellipsePoints.add(new PointF(left / width, top / width));
                                ellipsePoints.add(new PointF(right / width, bottom / width));
                                // The stroke width uses the same unit as the points; a border of 4
                                // on a 600-wide page gives about 0.00667, stored on each stroke
                                // point.
                                float strokeWidth = borderWidth / width;
                                if (ellipsePoints.size() == 2) {
                                    // The figure uses the ellipse cap style with the chosen kind
                                    // and colour; its two stroke points define the bounding box.
                                    shapeFigure = new ShapeFigure(itemKind, CapStyle.ellipse, argb);
                                    // Clearing first makes the point list hold exactly the two
                                    // corners added below.
                                    shapeFigure.getPoints().clear();
                                    for (PointF pointF : ellipsePoints) {
                                        List<StrokePoint> points = shapeFigure.getPoints();
                                        float x = pointF.x;
                                        float y = pointF.y;
                                        points.add(new StrokePoint(x, y, strokeWidth));
                                    }
                                    // An optional dash type is read last; any exception while
                                    // reading or applying it is printed and the figure is still
                                    // kept.
                                    try {
                                        if (pdfAnnotation.hasKey("belvirix_dashtype")) {
                                            shapeFigure.setDashType(pdfAnnotation.getIntValue("belvirix_dashtype"));
                                        }
                                    } catch (Exception e11) {
                                        e11.printStackTrace();
                                    }
                                } else {
                                    shapeFigure = null;
                                }
                            } else {
                                shapeFigure = null;
                            }
                        } else {
                            shapeFigure = null;
                        }
                        // A null figure from any earlier exit leaves nothing for this annotation.
                        if (shapeFigure != null) {
                            arrayList.add(shapeFigure);
                        }
                        break;
                    }
                    case LINE: {
                        Rect rect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
                        // The PDF rectangle is kept as well as its view version, because the
                        // diagonal fallback below converts its corners separately.
                        pdfAnnotation.getRect(rect);
                        Rect rect6 = TransformationHelper.Companion.convertPDFRectToViewRect(rect, pdf1Page, viewRect);
                        ShapeFigure shapeFigure;
                        if (rect6 == null) {
                            shapeFigure = null;
                        } else {
                            // Same zero-width guard as the ellipse case, so the normalising
                            // divisions below stay finite.
                            float width = pdf1Page.getWidth();
                            if (width == 0.0f) {
                                width = 1.0f;
                            }
                            // Unlike the ellipse and polyline cases, the line case never reads a
                            // path object, so width and colour come only from the annotation's own
                            // entries.
                            float borderWidth = pdfAnnotation.getLineWidth();
                            ItemKind itemKind = ItemKind.drawingBallPen;
                            boolean hasBelvirixType;
                            if (pdfAnnotation.hasKey("BelvirixType")) {
                                int numberValue = (int) pdfAnnotation.getNumberValue("BelvirixType");
                                try {
                                    ItemKind storedKind = ItemKind.Companion.fromValue(numberValue);
                                    if (storedKind == ItemKind.drawingBallPen || storedKind == ItemKind.drawingHighlighter) {
                                        itemKind = storedKind;
                                    }
                                } catch (Exception e12) {
                                    e12.printStackTrace();
                                }
                                if (itemKind == ItemKind.drawingBallPen) {
                                } else {
                                }
                                hasBelvirixType = true;
                            } else {
                                hasBelvirixType = false;
                            }
                            // Opaque black stands in when the annotation has no colour entry.
                            int argb = Color.argb(255, 0, 0, 0);
                            Color.argb(255, 0, 0, 0);
                            com.belvirix.androidpdfium.util.Color color2 = pdfAnnotation.getColor(PdfAnnotationColorTypes.Color);
                            float alpha;
                            if (color2 != null) {
                                argb = Color.argb(color2.getA(), color2.getR(), color2.getG(), color2.getB());
                                Color.argb(color2.getA(), color2.getR(), color2.getG(), color2.getB());
                                alpha = color2.getA() / 255.0f;
                            } else {
                                alpha = 1.0f;
                            }
                            ArrayList<PointF> linePoints = new ArrayList<>();
                            // The line's endpoints from the annotation are preferred; each one is
                            // converted to view coordinates and divided by the page width.
                            List<com.belvirix.androidpdfium.util.PointF> lineCoordinates = pdfAnnotation.getLineCoordinates();
                            if (lineCoordinates != null) {
                                for (com.belvirix.androidpdfium.util.PointF pointF : lineCoordinates) {
                                    TransformationHelper.Companion companion = TransformationHelper.Companion;
                                    float x = pointF.getX();
                                    float y = pointF.getY();
                                    Point viewPoint = companion.convertPDFPointToViewPoint(new Point(x, y), pdf1Page, viewRect);
                                    // A point whose conversion fails is dropped, which can leave
                                    // fewer than two points and trigger the rectangle fallback.
                                    if (viewPoint != null) {
                                        float x13 = viewPoint.getX() / width;
                                        float y13 = viewPoint.getY() / width;
                                        linePoints.add(new PointF(x13, y13));
                                    }
                                }
                            }
                            // without usable line coordinates the line is derived from the annotation rect
                            if (linePoints.isEmpty() || linePoints.size() < 2) {
                                linePoints.clear();
                                // The ordered edges let the vertical and horizontal cases run from
                                // the smaller to the larger coordinate whatever the rectangle's
                                // orientation.
                                float min = Math.min(rect6.getLeft(), rect6.getRight());
                                float max = Math.max(rect6.getLeft(), rect6.getRight());
                                float min2 = Math.min(rect6.getTop(), rect6.getBottom());
                                float max2 = Math.max(rect6.getTop(), rect6.getBottom());
                                float left = rect6.getLeft();
                                // The centre lines through the rectangle place a vertical or
                                // horizontal line in the middle of its thickness.
                                float centerX = (rect6.getRight() + left) / 2.0f;
                                float top = rect6.getTop();
                                float centerY = (rect6.getBottom() + top) / 2.0f;
                                PointF startPoint;
                                PointF endPoint;
                                // A rectangle exactly as wide as the border is read as a vertical
                                // line. Example: view rect (100,50) to (104,250) with border 4
                                // gives centre x 102 and a line from (102,50) to (102,250); these
                                // are exact float comparisons.
                                if (rect6.getWidth() == borderWidth) {
                                    startPoint = new PointF(centerX, min2);
                                    endPoint = new PointF(centerX, max2);
                                } else if (rect6.getHeight() == borderWidth) {
                                    startPoint = new PointF(min, centerY);
                                    endPoint = new PointF(max, centerY);
                                } else {
                                    // Otherwise the line is taken as the diagonal from the PDF
                                    // rectangle's left-top corner to its right-bottom corner, each
                                    // converted on its own; if either conversion fails no points
                                    // are added and no figure is made.
                                    TransformationHelper.Companion companion2 = TransformationHelper.Companion;
                                    float rectLeft = rect.getLeft();
                                    float rectTop = rect.getTop();
                                    Point leftTop = companion2.convertPDFPointToViewPoint(new Point(rectLeft, rectTop), pdf1Page, viewRect);
                                    float rectRight = rect.getRight();
                                    float rectBottom = rect.getBottom();
                                    Point rightBottom = companion2.convertPDFPointToViewPoint(new Point(rectRight, rectBottom), pdf1Page, viewRect);
                                    if (leftTop != null && rightBottom != null) {
                                        float x = leftTop.getX();
                                        float y = leftTop.getY();
                                        startPoint = new PointF(x, y);
                                        float x1 = rightBottom.getX();
                                        float y1 = rightBottom.getY();
                                        endPoint = new PointF(x1, y1);
                                    } else {
                                        startPoint = null;
                                        endPoint = null;
                                    }
                                }
                                // Fallback points are still in view units here and get the same
                                // division by the page width as the coordinate path.
                                if (startPoint != null && endPoint != null) {
                                    float startX = startPoint.x / width;
                                    float startY = startPoint.y / width;
                                    linePoints.add(new PointF(startX, startY));
                                    float endX = endPoint.x / width;
                                    float endY = endPoint.y / width;
                                    linePoints.add(new PointF(endX, endY));
                                }
                            }
                            // The border width shares the point unit; a border of 2 on a 600-wide
                            // page becomes about 0.00333.
                            float pointWidth = borderWidth / width;
                            if (!hasBelvirixType) {
                                if (alpha == 1.0f) {
                                    itemKind = ItemKind.drawingBallPen;
                                } else {
                                    itemKind = ItemKind.drawingHighlighter;
                                }
                            }
                            // The figure needs exactly two points, so more than two line
                            // coordinates also produce no figure rather than being trimmed.
                            if (linePoints.size() != 2) {
                                shapeFigure = null;
                            } else {
                                // Default figure with the line cap style, built before the
                                // drawing-mode check so the kind and colour are already in place.
                                shapeFigure = new ShapeFigure(itemKind, CapStyle.line, argb);
                                // A stored BelvirixDrawingMode replaces the plain line figure with
                                // one built from that pen type. The same kind and colour are used.
                                if (pdfAnnotation.hasKey("BelvirixDrawingMode")) {
                                    // The stored drawing mode is read as an int and mapped to a
                                    // pen type; this read is outside the try below, so a failure
                                    // here is not caught in this method.
                                    int drawingMode = pdfAnnotation.getIntValue("BelvirixDrawingMode");
                                    PenType penType = PenType.Companion.fromValue(drawingMode);
                                    shapeFigure = new ShapeFigure(itemKind, penType, argb);
                                }
                                // Clearing leaves only the two endpoints, whichever constructor
                                // built the figure.
                                shapeFigure.getPoints().clear();
                                for (PointF pointF : linePoints) {
                                    List<StrokePoint> points = shapeFigure.getPoints();
                                    float x = pointF.x;
                                    float y = pointF.y;
                                    points.add(new StrokePoint(x, y, pointWidth));
                                }
                                // As for the ellipse, dash type failures are printed and the line
                                // figure is still returned.
                                try {
                                    if (pdfAnnotation.hasKey("belvirix_dashtype")) {
                                        shapeFigure.setDashType(pdfAnnotation.getIntValue("belvirix_dashtype"));
                                    }
                                } catch (Exception e13) {
                                    e13.printStackTrace();
                                }
                            }
                        }
                        if (shapeFigure != null) {
                            arrayList.add(shapeFigure);
                        }
                        break;
                    }
                    case POLYLINE: {
                        Rect rect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
                        pdfAnnotation.getRect(rect);
                        ShapeFigure shapeFigure;
                        // The converted rectangle is only checked for null and then discarded; the
                        // polyline's geometry comes from the path or from the vertices.
                        if (TransformationHelper.Companion.convertPDFRectToViewRect(rect, pdf1Page, viewRect) != null) {
                            float width = pdf1Page.getWidth();
                            if (width == 0.0f) {
                                width = 1.0f;
                            }
                            // The annotation line width is a default that is normalised in one of
                            // the two branches below.
                            float borderWidth = pdfAnnotation.getLineWidth();
                            ItemKind itemKind5 = ItemKind.drawingBallPen;
                            boolean hasBelvirixType;
                            if (pdfAnnotation.hasKey("BelvirixType")) {
                                int numberValue = (int) pdfAnnotation.getNumberValue("BelvirixType");
                                try {
                                    ItemKind storedKind = ItemKind.Companion.fromValue(numberValue);
                                    if (storedKind == ItemKind.drawingBallPen || storedKind == ItemKind.drawingHighlighter) {
                                        itemKind5 = storedKind;
                                    }
                                } catch (Exception e14) {
                                    e14.printStackTrace();
                                }
                                if (itemKind5 == ItemKind.drawingBallPen) {
                                } else {
                                }
                                hasBelvirixType = true;
                            } else {
                                hasBelvirixType = false;
                            }
                            // Opaque black stands in when the annotation carries no colour.
                            int argb = Color.argb(255, 0, 0, 0);
                            Color.argb(255, 0, 0, 0);
                            com.belvirix.androidpdfium.util.Color color3 = pdfAnnotation.getColor(PdfAnnotationColorTypes.Color);
                            float alpha;
                            if (color3 != null) {
                                argb = Color.argb(color3.getA(), color3.getR(), color3.getG(), color3.getB());
                                Color.argb(color3.getA(), color3.getR(), color3.getG(), color3.getB());
                                alpha = color3.getA() / 255.0f;
                            } else {
                                alpha = 1.0f;
                            }
                            ArrayList<PointF> polylinePoints = new ArrayList<>();
                            // As with the ellipse, a polyline needs at least one page object; with
                            // none, no figure is produced even if the annotation lists vertices.
                            if (pdfAnnotation.getObjectCount() > 0) {
                                PdfPageObject pdfPageObject2 = pdfAnnotation.getObject(0);
                                PdfPathObject pdfPathObject2;
                                if (pdfPageObject2 instanceof PdfPathObject) {
                                    pdfPathObject2 = (PdfPathObject) pdfPageObject2;
                                } else {
                                    pdfPathObject2 = null;
                                }
                                if (pdfPathObject2 != null) {
                                    // Here, unlike the other shapes, the border width is divided
                                    // by the page width at once, and the stroke width is used
                                    // whether or not the path is stroked. Example: stroke width 3
                                    // on a 600-wide page gives 0.005.
                                    borderWidth = pdfPathObject2.getStrokeWidth() / width;
                                    // Both branches copy the stroke colour and its alpha when a
                                    // stroke colour exists, so the stroke flag does not change the
                                    // colour outcome.
                                    if (pdfPathObject2.getStroke()) {
                                        borderWidth = pdfPathObject2.getStrokeWidth() / width;
                                        com.belvirix.androidpdfium.util.Color strokeColor = pdfPathObject2.getStrokeColor();
                                        if (strokeColor != null) {
                                            argb = Color.argb(strokeColor.getA(), strokeColor.getR(), strokeColor.getG(), strokeColor.getB());
                                            Color.argb(strokeColor.getA(), strokeColor.getR(), strokeColor.getG(), strokeColor.getB());
                                            alpha = strokeColor.getA() / 255.0f;
                                        }
                                    } else {
                                        com.belvirix.androidpdfium.util.Color strokeColor2 = pdfPathObject2.getStrokeColor();
                                        if (strokeColor2 != null) {
                                            argb = Color.argb(strokeColor2.getA(), strokeColor2.getR(), strokeColor2.getG(), strokeColor2.getB());
                                            Color.argb(strokeColor2.getA(), strokeColor2.getR(), strokeColor2.getG(), strokeColor2.getB());
                                            alpha = strokeColor2.getA() / 255.0f;
                                        }
                                    }
                                    // The path's segments are walked in order and become the
                                    // polyline's points in that same order.
                                    int segmentsCount = pdfPathObject2.getSegmentsCount();
                                    // The list is emptied so only points from this path are kept.
                                    polylinePoints.clear();
                                    for (int segmentIndex = 0; segmentIndex < segmentsCount; segmentIndex++) {
                                        PdfPathSegment segment = pdfPathObject2.getSegment(segmentIndex);
                                        if (segment != null) {
                                            Point point = segment.getPoint();
                                            if (point != null) {
                                                boolean close = segment.getClose();
                                                PdfSegmentTypes type = segment.getType();
                                                // Only move-to and line-to segments contribute
                                                // points; a segment with any other type is skipped,
                                                // so curved parts are reduced to their straight
                                                // anchors.
                                                switch (type) {
                                                    case MOVETO: {
                                                        Point convertPDFPointToViewPoint = TransformationHelper.Companion.convertPDFPointToViewPoint(point, pdf1Page, viewRect);
                                                        if (convertPDFPointToViewPoint != null) {
                                                            float x10 = convertPDFPointToViewPoint.getX() / width;
                                                            float y10 = convertPDFPointToViewPoint.getY() / width;
                                                            polylinePoints.add(new PointF(x10, y10));
                                                        }
                                                        break;
                                                    }
                                                    case LINETO: {
                                                        // A closing line-to contributes its point just like
                                                        // an open one; the close flag does not add a return
                                                        // to the start point.
                                                        if (close) {
                                                            Point convertPDFPointToViewPoint2 = TransformationHelper.Companion.convertPDFPointToViewPoint(point, pdf1Page, viewRect);
                                                            if (convertPDFPointToViewPoint2 != null) {
                                                                float x11 = convertPDFPointToViewPoint2.getX() / width;
                                                                float y11 = convertPDFPointToViewPoint2.getY() / width;
                                                                polylinePoints.add(new PointF(x11, y11));
                                                            }
                                                            break;
                                                        }
                                                        Point convertPDFPointToViewPoint3 = TransformationHelper.Companion.convertPDFPointToViewPoint(point, pdf1Page, viewRect);
                                                        if (convertPDFPointToViewPoint3 != null) {
                                                            float x12 = convertPDFPointToViewPoint3.getX() / width;
                                                            float y12 = convertPDFPointToViewPoint3.getY() / width;
                                                            polylinePoints.add(new PointF(x12, y12));
                                                        }
                                                        break;
                                                    }
                                                    // Other segment types fall through without adding a
                                                    // point.
                                                    default:
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // When the first object is not a path, the annotation's vertex
                                    // list is used instead, with the annotation line width
                                    // normalised by the page width.
                                    borderWidth = borderWidth / width;
                                    List<com.belvirix.androidpdfium.util.PointF> vertices = pdfAnnotation.getVertices();
                                    if (vertices != null) {
                                        for (com.belvirix.androidpdfium.util.PointF vertex : vertices) {
                                            TransformationHelper.Companion companion = TransformationHelper.Companion;
                                            float x = vertex.getX();
                                            float y = vertex.getY();
                                            Point convertPDFPointToViewPoint5 = companion.convertPDFPointToViewPoint(new Point(x, y), pdf1Page, viewRect);
                                            if (convertPDFPointToViewPoint5 != null) {
                                                // Each vertex goes from PDF to view coordinates and
                                                // is divided by the page width; vertices that fail
                                                // to convert are skipped.
                                                float x1 = convertPDFPointToViewPoint5.getX() / width;
                                                float y1 = convertPDFPointToViewPoint5.getY() / width;
                                                polylinePoints.add(new PointF(x1, y1));
                                            }
                                        }
                                    }
                                }
                                // Same alpha rule as the other shapes when no type is stored:
                                // exactly 1.0 is ball pen, anything lower is highlighter.
                                if (!hasBelvirixType) {
                                    if (alpha == 1.0f) {
                                        itemKind5 = ItemKind.drawingBallPen;
                                    } else {
                                        itemKind5 = ItemKind.drawingHighlighter;
                                    }
                                }
                                // The polyline figure is created whenever the annotation has an
                                // object, with as many stroke points as were collected.
                                shapeFigure = new ShapeFigure(itemKind5, CapStyle.polyline, argb);
                                shapeFigure.getPoints().clear();
                                for (PointF pointF : polylinePoints) {
                                    List<StrokePoint> points = shapeFigure.getPoints();
                                    float x = pointF.x;
                                    float y = pointF.y;
                                    // The border width is already normalised, so it is stored on
                                    // each point without a further division.
                                    points.add(new StrokePoint(x, y, borderWidth));
                                }
                                // Dash type is read as for the other shapes; failures are printed
                                // and do not drop the figure.
                                try {
                                    if (pdfAnnotation.hasKey("belvirix_dashtype")) {
                                        shapeFigure.setDashType(pdfAnnotation.getIntValue("belvirix_dashtype"));
                                    }
                                } catch (Exception e15) {
                                    e15.printStackTrace();
                                }
                            } else {
                                shapeFigure = null;
                            }
                        } else {
                            shapeFigure = null;
                        }
                        if (shapeFigure != null) {
                            arrayList.add(shapeFigure);
                        }
                        break;
                    }
                    case SQUARE: {
                        // Square annotations are delegated to the rectangle converter and added
                        // only when it returns a figure.
                        ShapeFigure rectFigure = RectAnnotationConverter.convertRectAnnotation(pdf1Page, viewRect, pdfAnnotation);
                        if (rectFigure != null) {
                            arrayList.add(rectFigure);
                        }
                        break;
                    }
                    case INK: {
                        // Ink may yield several drawings, and all of them are added for this
                        // single annotation; a null or empty list adds nothing.
                        ArrayList _freeDrawings = InkAnnotationConverter.convertInkAnnotation(pdf1Page, viewRect, pdfAnnotation);
                        if (_freeDrawings != null && !_freeDrawings.isEmpty()) {
                            arrayList.addAll(_freeDrawings);
                        }
                        break;
                    }
                    case FREETEXT: {
                        // Free text also receives the page ids and annotation context, and only a
                        // non-null text box is added.
                        TextBox textBox = FreeTextConverter.convertFreeText(pageIds, annotationContext, pdf1Page, viewRect, pdfAnnotation);
                        if (textBox != null) {
                            arrayList.add(textBox);
                        }
                        break;
                    }
                    case HIGHLIGHT: {
                        Rect rect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
                        pdfAnnotation.getRect(rect);
                        // A null view rectangle gives no highlight, since both the intersection
                        // test and the memo placement depend on it.
                        Rect rect10 = TransformationHelper.Companion.convertPDFRectToViewRect(rect, pdf1Page, viewRect);
                        TextFigure textFigure;
                        if (rect10 == null) {
                            textFigure = null;
                        } else {
                            float width = pdf1Page.getWidth();
                            if (width == 0.0f) {
                                width = 1.0f;
                            }
                            pdfAnnotation.hasKey("BelvirixType");
                            // Opaque black stands in when the annotation has no colour; the
                            // highlight keeps the colour's own alpha.
                            int argb = Color.argb(255, 0, 0, 0);
                            com.belvirix.androidpdfium.util.Color color4 = pdfAnnotation.getColor(PdfAnnotationColorTypes.Color);
                            if (color4 != null) {
                                argb = Color.argb(color4.getA(), color4.getR(), color4.getG(), color4.getB());
                            }
                            String text;
                            // A missing or null BelvirixText becomes an empty memo text.
                            if (!pdfAnnotation.hasKey("BelvirixText")
                                    || (text = pdfAnnotation.getStringValue("BelvirixText")) == null) {
                                text = "";
                            }
                            // Starts empty so that, unless a quad outside the annotation bounds is
                            // found, the default memo placement below runs.
                            RectF memoRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
                            ArrayList<RectF> highlightRects = new ArrayList<>();
                            // Each attachment quad is one highlighted span; the loop counts with a
                            // long because the count is a long.
                            long attachmentPointsCount = pdfAnnotation.getAttachmentPointsCount();
                            for (long index = 0L; index < attachmentPointsCount; index += 1L) {
                                QuadPoints quadPoints = pdfAnnotation.getAttachmentPoints(index);
                                if (quadPoints != null) {
                                    Point pdfCorner1 = new Point(quadPoints.getX1(), quadPoints.getY1());
                                    Point pdfCorner2 = new Point(quadPoints.getX2(), quadPoints.getY2());
                                    Point pdfCorner3 = new Point(quadPoints.getX3(), quadPoints.getY3());
                                    Point pdfCorner4 = new Point(quadPoints.getX4(), quadPoints.getY4());
                                    TransformationHelper.Companion companion3 = TransformationHelper.Companion;
                                    // All four corners must convert, checked one after another; if
                                    // any fails the whole quad is skipped.
                                    Point corner1 = companion3.convertPDFPointToViewPoint(pdfCorner1, pdf1Page, viewRect);
                                    if (corner1 != null) {
                                        Point corner2 = companion3.convertPDFPointToViewPoint(pdfCorner2, pdf1Page, viewRect);
                                        if (corner2 != null) {
                                            Point corner3 = companion3.convertPDFPointToViewPoint(pdfCorner3, pdf1Page, viewRect);
                                            if (corner3 != null) {
                                                Point corner4 = companion3.convertPDFPointToViewPoint(pdfCorner4, pdf1Page, viewRect);
                                                if (corner4 != null) {
                                                    // The quad's axis-aligned bounding box comes from
                                                    // the minimum and maximum of its four corners, so
                                                    // rotated or unordered quads still give one
                                                    // rectangle.
                                                    float quadLeft = Math.min(Math.min(corner1.getX(), corner2.getX()), Math.min(corner3.getX(), corner4.getX()));
                                                    float quadTop = Math.min(Math.min(corner1.getY(), corner2.getY()), Math.min(corner3.getY(), corner4.getY()));
                                                    float boundsWidth = Math.max(Math.max(corner1.getX(), corner2.getX()), Math.max(corner3.getX(), corner4.getX())) - quadLeft;
                                                    float boundsHeight = Math.max(Math.max(corner1.getY(), corner2.getY()), Math.max(corner3.getY(), corner4.getY())) - quadTop;
                                                    RectF quadBounds = new Frame(quadLeft, quadTop, boundsWidth, boundsHeight).toRectF();
                                                    float left2 = rect10.getLeft();
                                                    float top2 = rect10.getTop();
                                                    float right3 = rect10.getRight();
                                                    float bottom2 = rect10.getBottom();
                                                    // RectF.intersects needs a real overlap, so a quad
                                                    // that only touches the annotation rectangle's edge
                                                    // counts as outside and is used as the memo
                                                    // rectangle.
                                                    if (RectF.intersects(new RectF(left2, top2, right3, bottom2), quadBounds)) {
                                                        // Min and max put the box's edges in order before
                                                        // normalising, whatever order quadBounds holds them
                                                        // in.
                                                        float boxLeft = Math.min(quadBounds.left, quadBounds.right);
                                                        float boxRight = Math.max(quadBounds.left, quadBounds.right);
                                                        float boxTop = Math.min(quadBounds.top, quadBounds.bottom);
                                                        float boxBottom = Math.max(quadBounds.top, quadBounds.bottom);
                                                        PointF leftTop = new PointF(boxLeft, boxTop);
                                                        PointF rightBottom = new PointF(boxRight, boxBottom);
                                                        float scaledLeft = leftTop.x / width;
                                                        float scaledTop = leftTop.y / width;
                                                        float scaledRight = rightBottom.x / width;
                                                        float scaledBottom = rightBottom.y / width;
                                                        // Highlight rectangles are stored in page-width
                                                        // units. Example: box (120,300) to (360,318) on a
                                                        // 600-wide page gives (0.2,0.5) to (0.6,0.53).
                                                        highlightRects.add(new RectF(scaledLeft, scaledTop, scaledRight, scaledBottom));
                                                    } else {
                                                        // A quad outside the annotation bounds is taken as
                                                        // the memo rectangle; if several are found, the last
                                                        // one wins.
                                                        float divisor;
                                                        if (width == 0.0f) {
                                                            divisor = 1.0f;
                                                        } else {
                                                            divisor = width;
                                                        }
                                                        memoRect = new RectF(quadBounds.left / divisor, quadBounds.top / divisor, quadBounds.right / divisor, quadBounds.bottom / divisor);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // no usable memo rect: place a default-sized one beside the annotation
                            if (memoRect.isEmpty() || Float.isInfinite(memoRect.width()) || Float.isInfinite(memoRect.height())) {
                                // The fallback memo rectangle, margin and size all come from
                                // shared defaults scaled by the page width, so placement scales
                                // with the page.
                                float margin = PageSizeDefaults.defaultScale * width;
                                SizeF defaultPageSize = PageSizeDefaults.defaultPageSize;
                                float memoWidth = defaultPageSize.getWidth() * width;
                                float memoHeight = defaultPageSize.getHeight() * width;
                                float anchorLeft = Math.min(rect10.getLeft(), rect10.getRight());
                                float anchorRight = Math.max(rect10.getLeft(), rect10.getRight());
                                float anchorTop = Math.min(rect10.getTop(), rect10.getBottom());
                                // The clamps test whether there is twice the memo width of room to
                                // the left and to the right of the annotation.
                                float doubleWidth = memoWidth + memoWidth;
                                // Too little room on the left moves the left anchor to half a
                                // margin plus two memo widths from the page edge.
                                if (anchorLeft - doubleWidth < 0.0f) {
                                    anchorLeft = margin / 2 + doubleWidth;
                                }
                                // Too little room on the right pulls the right anchor in by the
                                // same amount from the right edge.
                                if (anchorRight + doubleWidth > width) {
                                    anchorRight = width - (margin / 2 + doubleWidth);
                                }
                                // An anchor left of 45 % of the width puts the memo to the left of
                                // the annotation, otherwise to its right. Example: width 600 gives
                                // a threshold of 270; an anchor at 100 places the memo at 100 −
                                // memoWidth − margin.
                                float memoX = anchorLeft < 0.45f * width ? anchorLeft - memoWidth - margin : anchorRight + margin;
                                // For highlights the memo's top sits one margin above the
                                // annotation's top.
                                RectF memoFrame = new Frame(memoX, anchorTop - margin, memoWidth, memoHeight).toRectF();
                                // Width is never zero here because of the earlier guard, so scale
                                // always becomes the page width in this case.
                                if (width != 0.0f) {
                                    scale = width;
                                }
                                memoRect = new RectF(memoFrame.left / scale, memoFrame.top / scale, memoFrame.right / scale, memoFrame.bottom / scale);
                            }
                            ItemKind annotationHighlighter = ItemKind.annotationHighlighter;
                            // A highlight text figure has no line width; its rectangles and memo
                            // are all in page-width units.
                            textFigure = new TextFigure(annotationHighlighter, argb, 0.0f, text, highlightRects, memoRect);
                        }
                        if (textFigure != null) {
                            arrayList.add(textFigure);
                        }
                        break;
                    }
                    case UNDERLINE: {
                        SizeF defaultSize = PageSizeDefaults.defaultPageSize;
                        Rect rect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
                        pdfAnnotation.getRect(rect);
                        // Without a converted view rectangle the underline case yields nothing.
                        Rect rect12 = TransformationHelper.Companion.convertPDFRectToViewRect(rect, pdf1Page, viewRect);
                        TextFigure textFigure;
                        if (rect12 == null) {
                            textFigure = null;
                        } else {
                            float width = pdf1Page.getWidth();
                            if (width == 0.0f) {
                                width = 1.0f;
                            }
                            pdfAnnotation.hasKey("BelvirixType");
                            int argb = Color.argb(255, 0, 0, 0);
                            com.belvirix.androidpdfium.util.Color color5 = pdfAnnotation.getColor(PdfAnnotationColorTypes.Color);
                            if (color5 != null) {
                                argb = Color.argb(color5.getA(), color5.getR(), color5.getG(), color5.getB());
                            }
                            String text2;
                            if (!pdfAnnotation.hasKey("BelvirixText")
                                    || (text2 = pdfAnnotation.getStringValue("BelvirixText")) == null) {
                                text2 = "";
                            }
                            // The default underline width is the page width divided by the maximum
                            // bitmap size. A stored BelvirixLineWidth is taken in page units and
                            // normalised by the page width.
                            float lineWidth = width / PageSizeDefaults.maxBitmapSize;
                            if (pdfAnnotation.hasKey("BelvirixLineWidth")) {
                                lineWidth = pdfAnnotation.getNumberValue("BelvirixLineWidth") / width;
                            }
                            // As with highlights, this starts empty so the default memo placement
                            // runs unless a quad falls outside the annotation bounds.
                            RectF memoRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
                            ArrayList<RectF> underlineRects = new ArrayList<>();
                            long attachmentPointsCount = pdfAnnotation.getAttachmentPointsCount();
                            for (long index = 0L; index < attachmentPointsCount; index += 1L) {
                                QuadPoints quadPoints = pdfAnnotation.getAttachmentPoints(index);
                                if (quadPoints != null) {
                                    Point pdfCorner1 = new Point(quadPoints.getX1(), quadPoints.getY1());
                                    Point pdfCorner2 = new Point(quadPoints.getX2(), quadPoints.getY2());
                                    Point pdfCorner3 = new Point(quadPoints.getX3(), quadPoints.getY3());
                                    Point pdfCorner4 = new Point(quadPoints.getX4(), quadPoints.getY4());
                                    TransformationHelper.Companion companion = TransformationHelper.Companion;
                                    Point corner1 = companion.convertPDFPointToViewPoint(pdfCorner1, pdf1Page, viewRect);
                                    if (corner1 != null) {
                                        Point corner2 = companion.convertPDFPointToViewPoint(pdfCorner2, pdf1Page, viewRect);
                                        if (corner2 != null) {
                                            Point corner3 = companion.convertPDFPointToViewPoint(pdfCorner3, pdf1Page, viewRect);
                                            if (corner3 != null) {
                                                Point corner4 = companion.convertPDFPointToViewPoint(pdfCorner4, pdf1Page, viewRect);
                                                if (corner4 != null) {
                                                    // Same bounding box as the highlight case: minimum
                                                    // and maximum of the four converted corners.
                                                    float quadLeft = Math.min(Math.min(corner1.getX(), corner2.getX()), Math.min(corner3.getX(), corner4.getX()));
                                                    float quadTop = Math.min(Math.min(corner1.getY(), corner2.getY()), Math.min(corner3.getY(), corner4.getY()));
                                                    float boundsWidth = Math.max(Math.max(corner1.getX(), corner2.getX()), Math.max(corner3.getX(), corner4.getX())) - quadLeft;
                                                    float boundsHeight = Math.max(Math.max(corner1.getY(), corner2.getY()), Math.max(corner3.getY(), corner4.getY())) - quadTop;
                                                    RectF quadBounds = new Frame(quadLeft, quadTop, boundsWidth, boundsHeight).toRectF();
                                                    float left3 = rect12.getLeft();
                                                    float top3 = rect12.getTop();
                                                    float right4 = rect12.getRight();
                                                    float bottom3 = rect12.getBottom();
                                                    // The same strict overlap test decides between an
                                                    // underline span and the memo rectangle.
                                                    if (RectF.intersects(new RectF(left3, top3, right4, bottom3), quadBounds)) {
                                                        // the underline runs along the bottom edge of the quad
                                                        float boxLeft = Math.min(quadBounds.left, quadBounds.right);
                                                        float boxRight = Math.max(quadBounds.left, quadBounds.right);
                                                        // Only the bottom edge is kept, so each underline
                                                        // rectangle has zero height. Example: bounds
                                                        // (100,200) to (300,220) on a 600-wide page give
                                                        // (0.167,0.367) to (0.5,0.367).
                                                        float boxBottom = Math.max(quadBounds.top, quadBounds.bottom);
                                                        PointF leftBottom = new PointF(boxLeft, boxBottom);
                                                        PointF rightBottom = new PointF(boxRight, boxBottom);
                                                        float scaledLeft = leftBottom.x / width;
                                                        float scaledTop = leftBottom.y / width;
                                                        float scaledRight = rightBottom.x / width;
                                                        float scaledBottom = rightBottom.y / width;
                                                        underlineRects.add(new RectF(scaledLeft, scaledTop, scaledRight, scaledBottom));
                                                    } else {
                                                        float divisor;
                                                        if (width == 0.0f) {
                                                            divisor = 1.0f;
                                                        } else {
                                                            divisor = width;
                                                        }
                                                        // A quad outside the annotation becomes the memo
                                                        // rectangle, the last such quad winning as for
                                                        // highlights.
                                                        memoRect = new RectF(quadBounds.left / divisor, quadBounds.top / divisor, quadBounds.right / divisor, quadBounds.bottom / divisor);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // no usable memo rect: place a default-sized one beside the annotation
                            if (memoRect.isEmpty() || Float.isInfinite(memoRect.width()) || Float.isInfinite(memoRect.height())) {
                                float margin = PageSizeDefaults.defaultScale * width;
                                SizeF defaultPageSize = PageSizeDefaults.defaultPageSize;
                                float memoWidth = defaultPageSize.getWidth() * width;
                                float memoHeight = defaultPageSize.getHeight() * width;
                                float anchorLeft = Math.min(rect12.getLeft(), rect12.getRight());
                                float anchorRight = Math.max(rect12.getLeft(), rect12.getRight());
                                float anchorTop = Math.min(rect12.getTop(), rect12.getBottom());
                                float doubleWidth = memoWidth + memoWidth;
                                if (anchorLeft - doubleWidth < 0.0f) {
                                    anchorLeft = margin / 2 + doubleWidth;
                                }
                                if (anchorRight + doubleWidth > width) {
                                    anchorRight = width - (margin / 2 + doubleWidth);
                                }
                                float memoX = anchorLeft < 0.45f * width ? anchorLeft - memoWidth - margin : anchorRight + margin;
                                // Unlike the highlight memo, this places the memo's top a memo
                                // height above the annotation top, plus one margin back down.
                                RectF memoFrame = new Frame(memoX, anchorTop - memoHeight + margin, memoWidth, memoHeight).toRectF();
                                if (width != 0.0f) {
                                    scale = width;
                                }
                                memoRect = new RectF(memoFrame.left / scale, memoFrame.top / scale, memoFrame.right / scale, memoFrame.bottom / scale);
                            }
                            ItemKind itemKind8 = ItemKind.annotationBallPen;
                            // The underline figure carries the computed line width and the ball
                            // pen annotation kind.
                            textFigure = new TextFigure(itemKind8, argb, lineWidth, text2, underlineRects, memoRect);
                        }
                        if (textFigure != null) {
                            arrayList.add(textFigure);
                        }
                        break;
                    }
                    case LINK: {
                        Rect rect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
                        Hyperlink hyperlink;
                        // getRect reports success; when it fails, no hyperlink is made for this
                        // annotation.
                        if (pdfAnnotation.getRect(rect)) {
                            Rect linkViewRect = TransformationHelper.Companion.convertPDFRectToViewRect(rect, pdf1Page, viewRect);
                            if (linkViewRect != null) {
                                // The link case has no zero-width guard of its own; a zero width
                                // leaves scale at 1 below, so the rectangle stays in page units.
                                float width = pdf1Page.getWidth();
                                // A square size of the page width is used only for its width, the
                                // divisor of the link rectangle.
                                SizeF sizeF = new SizeF(width, width);
                                float left = linkViewRect.getLeft();
                                float top = linkViewRect.getTop();
                                float right = linkViewRect.getRight();
                                float bottom = linkViewRect.getBottom();
                                RectF linkRect = new RectF(left, top, right, bottom);
                                // Starts as none; it is raised only when a usable target is found,
                                // and a link left at none is dropped.
                                BlendMode blendMode = BlendMode.none;
                                PdfAction action = pdfAnnotation.getAction();
                                String url;
                                if (action != null) {
                                    PdfUrlAction pdfUrlAction;
                                    // A URL action with a non-null URL becomes a url link; with a
                                    // null URL the target stays empty and no link is made.
                                    if (action instanceof PdfUrlAction) {
                                        pdfUrlAction = (PdfUrlAction) action;
                                    } else {
                                        pdfUrlAction = null;
                                    }
                                    if (pdfUrlAction != null) {
                                        url = pdfUrlAction.getUrl();
                                        if (url != null) {
                                            blendMode = BlendMode.url;
                                        } else {
                                            url = linkData;
                                        }
                                    } else {
                                        PdfGoToAction pdfGoToAction;
                                        // A go-to action becomes a destination link to a page id;
                                        // any other non-launch action leaves the kind at none.
                                        if (action instanceof PdfGoToAction) {
                                            pdfGoToAction = (PdfGoToAction) action;
                                        } else {
                                            pdfGoToAction = null;
                                        }
                                        if (pdfGoToAction == null) {
                                            PdfLaunchAction pdfLaunchAction;
                                            if (action instanceof PdfLaunchAction) {
                                                pdfLaunchAction = (PdfLaunchAction) action;
                                            } else {
                                                pdfLaunchAction = null;
                                            }
                                            // A launch action needs a non-null relative path,
                                            // which becomes the link target.
                                            if (pdfLaunchAction != null && (url = pdfLaunchAction.getRelativePath()) != null) {
                                                blendMode = BlendMode.launch;
                                            } else {
                                                url = linkData;
                                            }
                                        } else {
                                            // Negative page indexes are clamped to zero. Example:
                                            // index −1 resolves to the first id in pageIds.
                                            int targetPageIndex = Math.max(pdfGoToAction.getPageIndex(), 0);
                                            blendMode = BlendMode.destination;
                                            // An index past the end of pageIds gives null, so the
                                            // link keeps the empty target but is still created as
                                            // a destination link.
                                            String pageId = (String) CollectionsKt.getOrNull(pageIds, targetPageIndex);
                                            if (pageId != null) {
                                                linkData = pageId;
                                            }
                                            url = linkData;
                                        }
                                    }
                                } else {
                                    // Without an action, the annotation's own destination gives a
                                    // destination link by the same index rule; with neither, the
                                    // kind stays none.
                                    PdfDestination destination = pdfAnnotation.getDestination();
                                    if (destination != null) {
                                        int targetPageIndex = Math.max(destination.getPageIndex(), 0);
                                        blendMode = BlendMode.destination;
                                        String pageId = (String) CollectionsKt.getOrNull(pageIds, targetPageIndex);
                                        if (pageId != null) {
                                            linkData = pageId;
                                        }
                                    }
                                    url = linkData;
                                }
                                // Only url, destination and launch links are created; all other
                                // outcomes yield no hyperlink.
                                if (blendMode == BlendMode.url || blendMode == BlendMode.destination || blendMode == BlendMode.launch) {
                                    float sizeWidth = sizeF.getWidth();
                                    // The link rectangle is divided by the page width when it is
                                    // non-zero. Example: view rect (60,120) to (180,140) on a
                                    // 600-wide page becomes (0.1,0.2) to (0.3,0.233).
                                    if (sizeWidth != 0.0f) {
                                        scale = sizeWidth;
                                    }
                                    float normalizedLeft = linkRect.left / scale;
                                    float normalizedTop = linkRect.top / scale;
                                    float normalizedRight = linkRect.right / scale;
                                    float normalizedBottom = linkRect.bottom / scale;
                                    RectF normalizedRect = new RectF(normalizedLeft, normalizedTop, normalizedRight, normalizedBottom);
                                    Frame frame7 = new Frame(normalizedRect);
                                    hyperlink = new Hyperlink(frame7, blendMode, url);
                                } else {
                                    hyperlink = null;
                                }
                            } else {
                                hyperlink = null;
                            }
                        } else {
                            hyperlink = null;
                        }
                        if (hyperlink != null) {
                            arrayList.add(hyperlink);
                        }
                        break;
                    }
                    default:
                        break;
                }
                List list;
                // An empty result is turned into null so the copy and close below run only when
                // something was produced.
                if (arrayList.isEmpty()) {
                    list = null;
                } else {
                    list = arrayList;
                }
                if (list != null) {
                    // Objects are appended in the order the case added them, after those of
                    // earlier annotations.
                    for (PageObject pageObject : (List<PageObject>) list) {
                        annotationResult.add(pageObject);
                    }
                    // The annotation handle is closed only after its objects have been copied into
                    // the result.
                    pdfAnnotation.close();
                }
            }
        }

        // The list holds every object built from accepted annotations, and is empty when none
        // converted.
        return annotationResult;
    }
}
