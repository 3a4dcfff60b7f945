/*
 * Converts an ink annotation into a list of ShapeFigure strokes in page-width units. App keys
 * (BelvirixType, BelvirixVectorPoints, BelvirixSquareCapPoints, BelvirixDrawingMode,
 * belvirix_dashtype) choose the item kind, pen type, decoded points and dash type, falling back to
 * the annotation's own width and colour. When decoded points match the single ink stroke at both
 * ends, one figure built from them is returned. Otherwise the first path object whose bounds map
 * to view space supplies stroke width and colour, and each non-empty stroke of the ink list
 * becomes its own figure. It returns null when the annotation rect cannot be mapped or there are
 * no objects, and an empty list when no path object qualifies.
 */
package app.pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;
import android.util.SizeF;

import app.copyright.CapStyle;
import app.copyright.ItemKind;
import app.copyright.PenType;
import app.pagemodel.PointEncoder;
import app.pagemodel.ShapeFigure;
import app.richtext.StrokePoint;
import kotlin.collections.CollectionsKt;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationColorTypes;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfPageObject;
import com.belvirix.androidpdfium.PdfPathObject;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Point;
import com.belvirix.androidpdfium.util.PointF;
import com.belvirix.androidpdfium.util.Rect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class InkAnnotationConverter {
    /**
     * The raw ArrayList holds ShapeFigure items only; every point is divided by the page width.
     */
    public static ArrayList convertInkAnnotation(PdfPageInfo pdfPageInfo, Rect rect, PdfAnnotation pdfAnnotation) {
        Rect annotationRect = new Rect(0.0f, 0.0f, 0.0f, 0.0f);
        pdfAnnotation.getRect(annotationRect);
        // The mapped rect is not kept; the mapping only decides whether the annotation is usable
        // at all.
        if (TransformationHelper.Companion.convertPDFRectToViewRect(annotationRect, pdfPageInfo, rect) == null) {
            return null;
        }
        float pageWidth = pdfPageInfo.getWidth();
        // A zero width is replaced by 1 so the divisions below cannot divide by zero.
        if (pageWidth == 0.0f) {
            pageWidth = 1.0f;
        }
        ItemKind itemKind = ItemKind.drawingBallPen;
        PenType penType = PenType.ballPen;
        ArrayList<StrokePoint> vectorPoints;
        boolean hasBelvirixType;
        if (pdfAnnotation.hasKey("BelvirixType")) {
            // BelvirixType marks an annotation written by this app; an unknown id leaves the ball
            // pen default and is only logged.
            int numberValue = (int) pdfAnnotation.getNumberValue("BelvirixType");
            try {
                // fromValue failing on an unknown id is caught below and leaves itemKind
                // unchanged.
                ItemKind storedKind = ItemKind.Companion.fromValue(numberValue);
                // only pen and highlighter kinds are taken over from the annotation
                if (storedKind == ItemKind.drawingBallPen || storedKind == ItemKind.drawingHighlighter) {
                    itemKind = storedKind;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The ball pen becomes vectorPen only when non-empty vector points decode; otherwise
            // vectorPoints stays null and the shortcut path below is skipped.
            if (itemKind == ItemKind.drawingBallPen) {
                penType = PenType.ballPen;
                if (pdfAnnotation.hasKey("BelvirixVectorPoints")) {
                    ArrayList<StrokePoint> decodedPoints = new ArrayList<>();
                    String stringValue = pdfAnnotation.getStringValue("BelvirixVectorPoints");
                    if (stringValue == null || stringValue.length() <= 0) {
                        vectorPoints = null;
                    } else {
                        PointEncoder.decode(stringValue, decodedPoints);
                        vectorPoints = decodedPoints;
                        penType = PenType.vectorPen;
                    }
                } else {
                    vectorPoints = null;
                }
            } else {
                // Any kept kind other than the ball pen is the highlighter; decoded square-cap
                // points switch it to highlighter_squre.
                penType = PenType.highlighter;
                if (pdfAnnotation.hasKey("BelvirixSquareCapPoints")) {
                    ArrayList<StrokePoint> decodedPoints = new ArrayList<>();
                    String stringValue = pdfAnnotation.getStringValue("BelvirixSquareCapPoints");
                    if (stringValue == null || stringValue.length() <= 0) {
                        vectorPoints = null;
                    } else {
                        PointEncoder.decode(stringValue, decodedPoints);
                        vectorPoints = decodedPoints;
                        penType = PenType.highlighter_squre;
                    }
                } else {
                    vectorPoints = null;
                }
            }
            // A readable drawing mode overrides whatever pen type the branches above chose,
            // including vectorPen; a failed read keeps the earlier choice.
            if (pdfAnnotation.hasKey("BelvirixDrawingMode")) {
                try {
                    int intValue = pdfAnnotation.getIntValue("BelvirixDrawingMode");
                    penType = PenType.Companion.fromValue(intValue);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            hasBelvirixType = true;
        } else {
            // Without the type key, kind and pen stay at ball pen until the opacity rule in the
            // path loop sets them.
            vectorPoints = null;
            hasBelvirixType = false;
        }
        // Annotation line width in page-width units, for example 3 on a 600-wide page gives 0.005;
        // a stroking path object replaces it later.
        float lineWidth = pdfAnnotation.getLineWidth() / pageWidth;
        // Opaque black with alpha 255 is the default when the annotation has no colour.
        int color = Color.argb(255, 0, 0, 0);
        com.belvirix.androidpdfium.util.Color annotationColor = pdfAnnotation.getColor(PdfAnnotationColorTypes.Color);
        int alpha;
        if (annotationColor != null) {
            color = Color.argb(annotationColor.getA(), annotationColor.getR(), annotationColor.getG(), annotationColor.getB());
            alpha = annotationColor.getA();
        } else {
            alpha = 255;
        }
        int objectCount = pdfAnnotation.getObjectCount();
        // This check comes before the vector shortcut, so decoded points alone never produce a
        // figure.
        if (objectCount <= 0) {
            return null;
        }
        ArrayList result = new ArrayList<>();
        int dashType;
        try {
            // A missing key or a failed read both give dash type 0.
            if (pdfAnnotation.hasKey("belvirix_dashtype")) {
                dashType = pdfAnnotation.getIntValue("belvirix_dashtype");
            } else {
                dashType = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            dashType = 0;
        }
        // stored vector points are used directly when they match the ends of the single ink stroke
        if (vectorPoints != null) {
            List<List<PointF>> inkList = pdfAnnotation.getInkList();
            if (inkList != null && ((Collection) inkList).size() == 1) {
                List inkStroke = CollectionsKt.first(inkList);
                // The shortcut needs exactly one ink stroke with as many points as were decoded.
                if (inkStroke != null && ((Collection) inkStroke).size() == vectorPoints.size()) {
                    PointF firstInkPoint = (PointF) CollectionsKt.first(inkStroke);
                    PointF lastInkPoint = (PointF) CollectionsKt.last(inkStroke);
                    StrokePoint firstVectorPoint = (StrokePoint) CollectionsKt.first(vectorPoints);
                    StrokePoint lastVectorPoint = (StrokePoint) CollectionsKt.last(vectorPoints);
                    if (firstInkPoint != null && lastInkPoint != null && firstVectorPoint != null && lastVectorPoint != null) {
                        float firstDx = Math.abs(firstVectorPoint.getX() - firstInkPoint.getX());
                        float firstDy = Math.abs(firstVectorPoint.getY() - firstInkPoint.getY());
                        float lastDx = Math.abs(lastVectorPoint.getX() - lastInkPoint.getX());
                        float lastDy = Math.abs(lastVectorPoint.getY() - lastInkPoint.getY());
                        // Each end must differ by less than 1 unit on both axes; decoded (10.4,
                        // 20) against ink (10, 20.5) passes, but a difference of exactly 1.0
                        // fails.
                        if (firstDx < 1.0f && firstDy < 1.0f && lastDx < 1.0f && lastDy < 1.0f) {
                            // Fill and stroke share the annotation colour, and no cap style is
                            // used.
                            ShapeFigure shapeFigure = new ShapeFigure(itemKind, CapStyle.none, color);
                            shapeFigure.setMode(penType.value);
                            shapeFigure.setFillColor(color);
                            for (StrokePoint strokePoint : vectorPoints) {
                                // Points that fail to map are dropped; each kept point keeps its
                                // own decoded width, divided by the page width.
                                Point viewPoint = TransformationHelper.Companion.convertPDFPointToViewPoint(new Point(strokePoint.getX(),
                                        strokePoint.getY()), pdfPageInfo, rect);
                                if (viewPoint == null) {
                                    continue;
                                }
                                shapeFigure.getPoints().add(new StrokePoint(viewPoint.getX() / pageWidth, viewPoint.getY() / pageWidth, strokePoint.getWidth() / pageWidth));
                            }
                            result.add(shapeFigure);
                            return result;
                        }
                    }
                }
            }
        }
        // The first path object with usable bounds rebuilds shapes from the whole ink list; later
        // path objects are skipped so strokes are not repeated.
        for (int index = 0; index < objectCount; index++) {
            PdfPageObject object = pdfAnnotation.getObject(index);
            if (object instanceof PdfPathObject) {
                PdfPathObject pdfPathObject = (PdfPathObject) object;
                Color.argb(255, 0, 0, 0);
                Color.argb(255, 0, 0, 0);
                // Width is taken only from a stroking path, while a non-null stroke colour is
                // taken either way and replaces the annotation colour.
                if (pdfPathObject.getStroke()) {
                    lineWidth = pdfPathObject.getStrokeWidth() / pageWidth;
                    com.belvirix.androidpdfium.util.Color strokeColor = pdfPathObject.getStrokeColor();
                    if (strokeColor != null) {
                        alpha = strokeColor.getA();
                        color = Color.argb(strokeColor.getA(), strokeColor.getR(), strokeColor.getG(), strokeColor.getB());
                    }
                } else {
                    com.belvirix.androidpdfium.util.Color strokeColor = pdfPathObject.getStrokeColor();
                    if (strokeColor != null) {
                        alpha = strokeColor.getA();
                        color = Color.argb(strokeColor.getA(), strokeColor.getR(), strokeColor.getG(), strokeColor.getB());
                    }
                }
                // Stroke and fill get the same value: the current RGB with the current alpha.
                int shapeColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                int fillColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
                // Without BelvirixType, full opacity means ball pen and any transparency means
                // highlighter.
                if (!hasBelvirixType) {
                    // For example, a stroke colour with alpha 128 makes the figure a highlighter.
                    if (alpha == 255) {
                        itemKind = ItemKind.drawingBallPen;
                        penType = PenType.ballPen;
                    } else {
                        itemKind = ItemKind.drawingHighlighter;
                        penType = PenType.highlighter;
                    }
                }
                Rect bounds = pdfPathObject.getBounds();
                // Paths with no bounds, or bounds that do not map, are passed over and the loop
                // tries the next object.
                if (bounds != null
                        && TransformationHelper.Companion.convertPDFRectToViewRect(bounds, pdfPageInfo, rect) != null) {
                    new SizeF(pageWidth, pageWidth);
                    List<List<PointF>> inkList = pdfAnnotation.getInkList();
                    if (inkList != null) {
                        new android.graphics.PointF(0.0f, 0.0f);
                        for (List<PointF> stroke : inkList) {
                            Collection<PointF> collection = (Collection) stroke;
                            if (collection.size() > 0) {
                                // Working on a copy lets the first and last points be removed
                                // without touching the ink list.
                                ArrayList strokePoints = CollectionsKt.toCollection(collection, new ArrayList());
                                ArrayList<android.graphics.PointF> viewPoints = new ArrayList<>();
                                int size = strokePoints.size();
                                if (size == 0) {
                                    continue;
                                }
                                PointF firstPdfPoint = (PointF) CollectionsKt.first(strokePoints);
                                android.graphics.PointF startPoint;
                                if (firstPdfPoint != null) {
                                    Point viewPoint = TransformationHelper.Companion.convertPDFPointToViewPoint(new Point(firstPdfPoint.getX(),
                                            firstPdfPoint.getY()), pdfPageInfo, rect);
                                    if (viewPoint != null) {
                                        startPoint = new android.graphics.PointF(viewPoint.getX(), viewPoint.getY());
                                        viewPoints.add(startPoint);
                                    } else {
                                        startPoint = null;
                                    }
                                    // remove(Object) drops the first equal element, which is the
                                    // point just taken as the start.
                                    strokePoints.remove(firstPdfPoint);
                                } else {
                                    startPoint = null;
                                }
                                if (!strokePoints.isEmpty()) {
                                    // After the start is removed, the last remaining point is the
                                    // end; a one-point stroke yields only its start.
                                    PointF lastPdfPoint = (PointF) CollectionsKt.last(strokePoints);
                                    if (lastPdfPoint != null) {
                                        strokePoints.remove(lastPdfPoint);
                                        Point viewPoint = TransformationHelper.Companion.convertPDFPointToViewPoint(new Point(lastPdfPoint.getX(),
                                                lastPdfPoint.getY()), pdfPageInfo, rect);
                                        if (viewPoint != null) {
                                            android.graphics.PointF endPoint = new android.graphics.PointF(viewPoint.getX(),
                                                    viewPoint.getY());
                                            // a closed stroke does not repeat its start point at the end
                                            boolean closed = startPoint != null && startPoint.x == endPoint.x && startPoint.y == endPoint.y;
                                            // Middle points keep their order, and any that fail to
                                            // map are skipped.
                                            for (PointF middlePoint : (ArrayList<PointF>) strokePoints) {
                                                Point middleViewPoint = TransformationHelper.Companion.convertPDFPointToViewPoint(new Point(middlePoint.getX(),
                                                        middlePoint.getY()), pdfPageInfo, rect);
                                                if (middleViewPoint != null) {
                                                    viewPoints.add(new android.graphics.PointF(middleViewPoint.getX(), middleViewPoint.getY()));
                                                }
                                            }
                                            // If the end matches the start, it is not added again.
                                            if (!closed) {
                                                viewPoints.add(new android.graphics.PointF(endPoint.x, endPoint.y));
                                            }
                                        }
                                    }
                                }
                                // The count decides the cap. A closed stroke A B C D A gives start
                                // A, middles B C D and no repeated end, so four points and a
                                // rhombus.
                                CapStyle capStyle = viewPoints.size() == 3 ? CapStyle.triangle : viewPoints.size() == 4 ? CapStyle.rhombus : CapStyle.none;
                                float minX = Float.MAX_VALUE;
                                float maxX = Float.MIN_VALUE;
                                float maxY = Float.MIN_VALUE;
                                float minY = Float.MAX_VALUE;
                                for (android.graphics.PointF viewPoint : viewPoints) {
                                    float x = viewPoint.x;
                                    if (minX > x) {
                                        minX = x;
                                    }
                                    if (maxX < x) {
                                        maxX = x;
                                    }
                                    float y = viewPoint.y;
                                    if (minY > y) {
                                        minY = y;
                                    }
                                    if (maxY < y) {
                                        maxY = y;
                                    }
                                }
                                new RectF(minX, minY, maxX, maxY);
                                ShapeFigure shapeFigure = new ShapeFigure(itemKind, capStyle, shapeColor);
                                shapeFigure.setMode(penType.value);
                                shapeFigure.setFillColor(fillColor);
                                shapeFigure.setDashType(dashType);
                                for (android.graphics.PointF viewPoint : viewPoints) {
                                    // Every point of a rebuilt stroke gets the same normalized
                                    // lineWidth.
                                    shapeFigure.getPoints().add(new StrokePoint(viewPoint.x / pageWidth, viewPoint.y / pageWidth, lineWidth));
                                }
                                result.add(shapeFigure);
                            }
                        }
                    }
                    // Stopping after the first qualifying path keeps later path objects from
                    // adding the same ink strokes again.
                    break;
                }
            }
        }
        // The list is empty when no path object had bounds that mapped to view space.
        return result;
    }
}
