/*
 * Writes a freehand stroke into a PDF ink annotation. draw sets the annotation rectangle from the
 * bounds of the points. It stores the points, converted to PDF coordinates, both as the ink list
 * and as an encoded string that also keeps each point's width. It then builds the visible shape
 * from path objects. With more than two points, it computes start, join and end control pairs for
 * each point through PenStrokeRenderer and fills an outline through them. With one or two points,
 * it strokes a plain round-capped path. createDot supplies the round dots that the outline branch
 * adds.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;

import com.android.billingclient.api.ShapeResult;
import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationColorTypes;
import com.belvirix.androidpdfium.PdfAnnotationSubTypes;
import com.belvirix.androidpdfium.PdfDocument;
import com.belvirix.androidpdfium.internal.PdfFillModes;
import com.belvirix.androidpdfium.PdfLineCaps;
import com.belvirix.androidpdfium.PdfLineJoins;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.PdfPathObject;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Point;
import com.belvirix.androidpdfium.util.PointF;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import app.constants.AnnotationStyler;
import app.files2.AppUtils;
import app.ink.BasePen;
import app.ink.PenStrokeRenderer;
import app.pagemodel.PointEncoder;
import app.pdf.annotation.PdfAnnotationConverter;
import app.richtext.Coordinate;
import app.richtext.StrokePoint;

public final class InkAnnotation extends StrokeAnnotation {
    public InkAnnotation(int type, int order, float width, int color, List<StrokePoint> points) {
        super(type, order, width, color, points);
    }

    /**
     * Returns without writing anything when either reference is unset, the page has been released
     * or the annotation cannot be created.
     */
    @Override
    public final void draw(PdfPageInfo pageInfo, Rect pageRect) {
        Reference documentRef = this.documentRef;
        if (documentRef == null) {
            return;
        }
        Reference pageRef = this.pageRef;
        if (pageRef == null) {
            return;
        }

        List<StrokePoint> points = this.points;
        // An empty stroke returns before createAnnot, so no annotation is added to the page.
        if (points.size() <= 0) {
            return;
        }

        int red = Color.red(this.color);
        int green = Color.green(this.color);
        int blue = Color.blue(this.color);
        int alpha = Color.alpha(this.color);
        com.belvirix.androidpdfium.util.Color pdfColor = new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha);

        float lineWidth = this.width;

        RectF bounds = AppUtils.boundingRectOfMeasures(points);
        // A negative inset grows the bounds by half the line width on every side. For example,
        // width 6 turns a box from 10 to 20 into one from 7 to 23.
        float inset = -(lineWidth / 2.0F);
        bounds.inset(inset, inset);

        PdfPage page = (PdfPage) pageRef.get();
        if (page == null) {
            return;
        }
        PdfAnnotation annot = page.createAnnot(PdfAnnotationSubTypes.INK);
        if (annot == null) {
            return;
        }

        // A null conversion leaves the rectangle unset by this code, but drawing still goes on.
        Rect pdfRect = TransformationHelper.Companion.convertViewRectToPDFRect(
                new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom),
                pageInfo,
                pageRect
        );
        if (pdfRect != null) {
            annot.setRect(pdfRect);
        }

        annot.setNumberValue("BelvirixType", this.type);

        ArrayList<StrokePoint> vectorPoints = new ArrayList<>();
        ArrayList<PointF> inkList = new ArrayList<>();

        // A point whose conversion returns null is dropped from both lists. The ink list and
        // vectorPoints therefore stay aligned with each other but can be shorter than points.
        for (StrokePoint point : points) {
            Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(
                    new Point(point.getX(), point.getY()),
                    pageInfo,
                    pageRect
            );
            if (pdfPoint == null) {
                continue;
            }
            inkList.add(new PointF(pdfPoint.getX(), pdfPoint.getY()));
            // Only x and y are converted. The width is copied unchanged from the view-space point.
            vectorPoints.add(new StrokePoint(pdfPoint.getX(), pdfPoint.getY(), point.getWidth()));
        }

        // The whole stroke goes in as a single inner list of the ink list.
        annot.setInkList(CollectionsKt.listOf(inkList));

        Coordinate src = new Coordinate(0.0F, 0.0F);
        // The string carries each point's width together with its position, which the ink list
        // cannot hold.
        annot.setStringValue("BelvirixVectorPoints", PointEncoder.encode(src, vectorPoints));
        annot.setColor(PdfAnnotationColorTypes.Color, pdfColor);
        annot.setLineWidth(lineWidth);

        // The renderer carries state between loop iterations. lastSegment holds the previous end
        // curve, needsCap marks a pending start cap, and maxWidth scales every control ratio.
        PenStrokeRenderer penStrokeRenderer = new PenStrokeRenderer();

        // Convert ink annotation to bezier curve
        ArrayList<PenStrokeRenderer.ControlPoints> controlPointsList;
        // Two points or fewer build no control points, which sends drawing to the plain stroked
        // path below.
        if (points.size() <= 2) {
            controlPointsList = null;
        } else {
            controlPointsList = new ArrayList<>();

            // lastPoint trails the walk and ends each iteration at the previous point. prevPoint
            // holds the current point once index is 1 or more. Both start at the first point.
            android.graphics.PointF lastPoint = new android.graphics.PointF(points.get(0).getX(), points.get(0).getY());
            android.graphics.PointF prevPoint = new android.graphics.PointF(points.get(0).getX(), points.get(0).getY());

            int count = points.size();
            for (int index = 0; index < count; index++) {
                StrokePoint point = points.get(index);
                // The first point emits nothing. It only resets the renderer, so the next point
                // builds a start cap.
                if (index == 0) {
                    penStrokeRenderer.lastSegment = new ShapeResult(new android.graphics.PointF(0.0F, 0.0F),
                            new android.graphics.PointF(0.0F, 0.0F));
                    penStrokeRenderer.needsCap = true;
                } else {
                    // p3 keeps the previous point before prevPoint moves to the current one. This
                    // makes midPoint the midpoint between previous and current.
                    android.graphics.PointF p3 = new android.graphics.PointF(prevPoint.x, prevPoint.y);
                    prevPoint = new android.graphics.PointF(point.getX(), point.getY());

                    int index1 = index;
                    if (index1 < 0) {
                        index1 = 0;
                    }

                    // index is at least 1 here, so index2 never clamps. At index 1, index3 clamps
                    // from -1 to 0, so the pre-previous width equals the previous width.
                    int index2 = index1 - 1;
                    if (index2 < 0) {
                        index2 = 0;
                    }

                    // At index 1 this index would be -1, and the clamp keeps the list access in
                    // range.
                    int index3 = index1 - 2;
                    if (index3 < 0) {
                        index3 = 0;
                    }

                    // These are the widths at the current, previous and pre-previous points.
                    float strokeWidth = points.get(index1).getWidth();
                    float prevStrokeWidth = points.get(index2).getWidth();
                    float prePrevStrokeWidth = points.get(index3).getWidth();

                    PenStrokeRenderer.ControlPoints controlPoints = new PenStrokeRenderer.ControlPoints();

                    android.graphics.PointF midPoint = BasePen.midpoint(prevPoint, p3);
                    android.graphics.PointF joinPoint;
                    // While a cap is pending, the join point lies halfway between lastPoint and
                    // the midpoint. Otherwise, lastPoint moves halfway toward p3 and the join sits
                    // on p3.
                    if (penStrokeRenderer.needsCap) {
                        joinPoint = BasePen.midpoint(lastPoint, midPoint);
                    } else {
                        lastPoint = BasePen.midpoint(p3, lastPoint);
                        joinPoint = p3;
                    }

                    // origin and anchor are both copied from the same lastPoint, so the outline
                    // that starts at origin is returned to it by the final lineTo to anchor.
                    controlPoints.origin = new android.graphics.PointF(lastPoint.x, lastPoint.y);

                    ShapeResult startCurve = new ShapeResult(new android.graphics.PointF(), new android.graphics.PointF());
                    // Each width averages the current point's width with a neighbour's. With
                    // widths 2, 4 and 6 at index 2, startWidth is (4+6)/2 = 5 and endWidth is
                    // (2+6)/2 = 4.
                    float startWidth = (prevStrokeWidth + strokeWidth) / 2;
                    float endWidth = (prePrevStrokeWidth + strokeWidth) / 2;

                    if (penStrokeRenderer.needsCap) {
                        // The ratio is maxWidth divided by the segment length. For example,
                        // maxWidth 10 over distance 4 gives 2.5. Coincident points make the
                        // quotient infinite before clampMagnitude receives it.
                        float startRatio = PenStrokeRenderer.clampMagnitude(
                                penStrokeRenderer.maxWidth / PenStrokeRenderer.distance(prevPoint, lastPoint),
                                penStrokeRenderer.maxWidth);
                        startCurve = penStrokeRenderer.computeEdgeControls(new ShapeResult(prevPoint, lastPoint), -startRatio,
                                strokeWidth, startWidth);
                    } else {
                        // Without a pending cap, the previous segment's end curve is reused as
                        // this start. Adjacent segments then share their edge points.
                        ShapeResult lastCurve = penStrokeRenderer.lastSegment;
                        if (lastCurve != null) {
                            startCurve = lastCurve;
                        }
                    }

                    // The join controls use the span from lastPoint to joinPoint and the
                    // startWidth.
                    float joinRatio = PenStrokeRenderer.clampMagnitude(
                            penStrokeRenderer.maxWidth / PenStrokeRenderer.distance(lastPoint, joinPoint),
                            penStrokeRenderer.maxWidth);
                    ShapeResult joinCurve = PenStrokeRenderer.computeJoinControls(new ShapeResult(lastPoint, midPoint), joinPoint, joinRatio,
                            startWidth);

                    float endRatio = PenStrokeRenderer.clampMagnitude(
                            penStrokeRenderer.maxWidth / PenStrokeRenderer.distance(joinPoint, midPoint),
                            penStrokeRenderer.maxWidth);
                    // The end curve is also stored in lastSegment, where the next iteration picks
                    // it up as its start curve.
                    ShapeResult endCurve = penStrokeRenderer.lastSegment = penStrokeRenderer.computeEdgeControls(
                            new ShapeResult(joinPoint, midPoint), endRatio, strokeWidth, endWidth);

                    controlPoints.joinCurve = joinCurve;
                    controlPoints.startCurve = startCurve;
                    controlPoints.endCurve = endCurve;
                    // Every point from index 1 on adds exactly one entry, so for more than two
                    // points the list is never empty.
                    controlPoints.anchor = new android.graphics.PointF(lastPoint.x, lastPoint.y);

                    controlPointsList.add(controlPoints);

                    // The previous point becomes the trailing point for the next iteration.
                    lastPoint = p3;
                }
            }
        }

        // Reached when there are two points or fewer; one point is drawn as a zero-length line.
        if (controlPointsList == null || controlPointsList.isEmpty()) {
            // Few points: draw a stroked path through them
            List<android.graphics.PointF> arr = CollectionsKt.mutableListOf(new android.graphics.PointF[]{
                    new android.graphics.PointF(), new android.graphics.PointF(), new android.graphics.PointF()});
            // Copy first 2 points
            points = new ArrayList<>(points);
            // Working on a copy keeps these removals from changing this.points.
            arr.set(0, AnnotationGeometry.toPointF(points.remove(0)));
            // With a single point, the second slot repeats the first. This gives a zero-length
            // line that the round caps draw as a dot of lineWidth.
            arr.set(1, points.isEmpty() ? arr.get(0) : AnnotationGeometry.toPointF(points.remove(0)));

            // Drawing starts at the first point in PDF space. Nothing is drawn if the conversion
            // fails or the document has been released.
            Point firstPoint = AnnotationGeometry.toPoint(arr.get(0));
            Point pdfFirstPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(firstPoint, pageInfo, pageRect);
            if (pdfFirstPoint != null) {
                PdfDocument document = (PdfDocument) documentRef.get();
                PdfPathObject path = document != null ? document.createPathObject(pdfFirstPoint) : null;
                if (path != null) {
                    path.setStrokeColor(new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                    path.setStrokeWidth(lineWidth);
                    // The path is stroked and not filled, with round caps and joins.
                    path.setDrawMode(PdfFillModes.NONE, true);
                    path.setLineCap(PdfLineCaps.ROUND);
                    path.setLineJoin(PdfLineJoins.ROUND);

                    // After the first two points have been removed, the copy is empty for one or
                    // two points, so the segment runs straight to the second point.
                    if (points.size() == 0) {
                        Point secondPoint = AnnotationGeometry.toPoint(arr.get(1));

                        Point pdfSecondPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(
                                secondPoint, pageInfo, pageRect);
                        if (pdfSecondPoint != null) {
                            path.lineTo(pdfSecondPoint);
                        }
                    } else if (points.size() >= 1) {
                        for (StrokePoint point : points) {
                            arr.set(2, new android.graphics.PointF(point.getX(), point.getY())); // Copy the next point to current array

                            android.graphics.PointF p1 = arr.get(0);
                            android.graphics.PointF p2 = arr.get(1);
                            android.graphics.PointF p3 = new android.graphics.PointF(
                                    (arr.get(1).x + arr.get(2).x) / 2.0F,
                                    (arr.get(1).y + arr.get(2).y) / 2.0F
                            );

                            // Quadratic segment p1 -> p3 around p2, written as a cubic
                            android.graphics.PointF control1 = new android.graphics.PointF(
                                    (p2.x - p1.x) * 2.0F / 3.0F + p1.x,
                                    (p2.y - p1.y) * 2.0F / 3.0F + p1.y
                            );
                            android.graphics.PointF control2 = new android.graphics.PointF(
                                    (p2.x - p3.x) * 2.0F / 3.0F + p3.x,
                                    (p2.y - p3.y) * 2.0F / 3.0F + p3.y
                            );

                            Point pdfControl1 = TransformationHelper.Companion.convertViewPointToPDFPoint(
                                    AnnotationGeometry.toPoint(control1), pageInfo, pageRect);
                            Point pdfControl2 = TransformationHelper.Companion.convertViewPointToPDFPoint(
                                    AnnotationGeometry.toPoint(control2), pageInfo, pageRect);
                            Point pdfEnd = TransformationHelper.Companion.convertViewPointToPDFPoint(
                                    AnnotationGeometry.toPoint(p3), pageInfo, pageRect);

                            if (pdfControl1 != null && pdfControl2 != null && pdfEnd != null) {
                                path.bezierTo(pdfControl1, pdfControl2, pdfEnd);
                            }

                            arr.set(0, p3);          // Set current point to the middle point
                            arr.set(1, arr.get(2));  // Set the next point for current position
                        }
                    }

                    // The path gets the same type-dependent blend mode as the dots.
                    path.setBlendMode(this.getBlendMode());
                    annot.appendObject(path);
                    annot.removeObject(0);
                }
            }

            arr.clear();
        } else {
            // Use bezier curve
            PenStrokeRenderer.ControlPoints lastControlPoints = CollectionsKt.lastOrNull(controlPointsList);
            // The path object opens at the origin of the last control set. Each segment then
            // starts its own subpath with moveTo.
            if (lastControlPoints != null) {
                android.graphics.PointF origin = lastControlPoints.origin;
                Point pdfStart = TransformationHelper.Companion.convertViewPointToPDFPoint(
                        new Point(origin.x, origin.y), pageInfo, pageRect);
                if (pdfStart != null) {
                    PdfDocument document = (PdfDocument) documentRef.get();
                    PdfPathObject path = document != null ? document.createPathObject(pdfStart) : null;
                    if (path != null) {
                        // The outline is filled using the winding rule with a zero stroke width,
                        // so the stroke's thickness comes only from the filled shape between the
                        // two curves.
                        path.setStrokeColor(pdfColor);
                        path.setFillColor(pdfColor);
                        path.setStrokeWidth(0.0F);
                        path.setDrawMode(PdfFillModes.WINDING, true);
                        path.setLineCap(PdfLineCaps.ROUND);
                        path.setLineJoin(PdfLineJoins.ROUND);

                        // A control set is skipped whole if any curve is missing or if any of its
                        // four key points fails conversion, so no partial segment is added.
                        for (PenStrokeRenderer.ControlPoints cp : controlPointsList) {
                            ShapeResult startCurve = cp.startCurve;
                            if (startCurve == null) {
                                continue;
                            }
                            ShapeResult endCurve = cp.endCurve;
                            if (endCurve == null) {
                                continue;
                            }
                            ShapeResult joinCurve = cp.joinCurve;
                            if (joinCurve == null) {
                                continue;
                            }

                            // Coordinates in view
                            Point rcOrigin = AnnotationGeometry.toPoint(cp.origin);
                            Point rcAnchor = AnnotationGeometry.toPoint(cp.anchor);
                            // The start curve's first point and the end curve's second point are
                            // the corners that the straight edges reach.
                            Point rcStartBezier11 = AnnotationGeometry.toPoint((android.graphics.PointF) startCurve.a);
                            android.graphics.PointF endBezier2 = (android.graphics.PointF) endCurve.b;
                            Point rcEndBezier2 = AnnotationGeometry.toPoint(endBezier2);

                            // Coordinates in pdf
                            Point pdfOrigin = TransformationHelper.Companion.convertViewPointToPDFPoint(
                                    rcOrigin, pageInfo, pageRect);
                            if (pdfOrigin == null) {
                                continue;
                            }
                            Point pdfAnchor = TransformationHelper.Companion.convertViewPointToPDFPoint(
                                    rcAnchor, pageInfo, pageRect);
                            if (pdfAnchor == null) {
                                continue;
                            }
                            Point pdfStartBezier11 = TransformationHelper.Companion.convertViewPointToPDFPoint(
                                    rcStartBezier11, pageInfo, pageRect);
                            if (pdfStartBezier11 == null) {
                                continue;
                            }
                            Point pdfEndBezier2 = TransformationHelper.Companion.convertViewPointToPDFPoint(
                                    rcEndBezier2, pageInfo, pageRect);
                            if (pdfEndBezier2 == null) {
                                continue;
                            }

                            // Move to origin, then line to the start of the start curve
                            path.moveTo(pdfOrigin);
                            // Each segment traces a closed shape. It goes from origin to the start
                            // curve's first point, curves out through the first points, crosses
                            // the end, curves back through the second points and returns to
                            // anchor, which equals origin.
                            path.lineTo(pdfStartBezier11);

                            // Curve through the first points of start, join and end curves
                            PdfAnnotationConverter.addCubicBezier(
                                    path,
                                    pageInfo,
                                    pageRect,
                                    (android.graphics.PointF) startCurve.a,
                                    (android.graphics.PointF) joinCurve.a,
                                    (android.graphics.PointF) endCurve.a
                            );
                            // Line across the end of the segment
                            path.lineTo(pdfEndBezier2);

                            // Curve back through the second points of end, join and start curves
                            PdfAnnotationConverter.addCubicBezier(
                                    path,
                                    pageInfo,
                                    pageRect,
                                    endBezier2,
                                    (android.graphics.PointF) joinCurve.b,
                                    (android.graphics.PointF) startCurve.b
                            );
                            // Line back to the anchor
                            path.lineTo(pdfAnchor);

                            // Dot at the middle of the end curve, as wide as its span
                            android.graphics.PointF endBezier1 = (android.graphics.PointF) endCurve.a;
                            // The dot width is the distance between the end curve's two points.
                            // For example, points at (0,0) and (3,4) give a span of 5 and a centre
                            // at (1.5,2), which rounds off the joint between segments.
                            float spanX = endBezier2.x - endBezier1.x;
                            float spanY = endBezier2.y - endBezier1.y;
                            float spanLength = (float) Math.sqrt(spanY * spanY + spanX * spanX);

                            float midX = (endBezier2.x + endBezier1.x) / 2.0F;
                            float midY = (endBezier2.y + endBezier1.y) / 2.0F;

                            // Segment dots are appended while the loop runs, so they come before
                            // the outline path in the annotation's objects.
                            PdfPathObject dot = createDot(new StrokePoint(midX, midY, spanLength), pageInfo, pageRect, pdfColor);
                            if (dot != null) {
                                annot.appendObject(dot);
                            }
                        }

                        path.setBlendMode(this.getBlendMode());
                        annot.appendObject(path);

                        // Dot at the last point
                        StrokePoint lastPoint = CollectionsKt.lastOrNull(points);
                        if (lastPoint != null) {
                            PdfPathObject dot = createDot(lastPoint, pageInfo, pageRect, pdfColor);
                            if (dot != null) {
                                annot.appendObject(dot);
                            }
                        }

                        annot.removeObject(0);
                    }
                }
            }
        }

        inkList.clear();

        AnnotationStyler.apply(0, lineWidth, annot);
        annot.close();
    }

    /**
     * Returns null if documentRef is unset, the point fails conversion or the document has been
     * released. The stroke's width is used as given, without conversion.
     */
    public final PdfPathObject createDot(StrokePoint stroke, PdfPageInfo pageInfo, Rect pageRect,
                                         com.belvirix.androidpdfium.util.Color pdfColor) {
        Reference documentRef = this.documentRef;
        if (documentRef == null) {
            return null;
        }

        android.graphics.PointF center = new android.graphics.PointF(stroke.getX(), stroke.getY());
        Point strokePoint = new Point(center.x, center.y);

        // Only the centre is converted. The dot is a move and a line to the same PDF point.
        Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(strokePoint, pageInfo, pageRect);
        if (pdfPoint != null) {
            PdfDocument document = (PdfDocument) documentRef.get();
            PdfPathObject path;
            if (document != null) {
                path = document.createPathObject(pdfPoint);
            } else {
                path = null;
            }
            if (path != null) {
                path.setStrokeColor(pdfColor);
                path.setStrokeWidth(stroke.getWidth());
                path.setDrawMode(PdfFillModes.NONE, true);
                path.setLineCap(PdfLineCaps.ROUND);
                path.setLineJoin(PdfLineJoins.ROUND);

                // A zero-length segment with round caps and a stroke width of w draws a filled
                // disc of diameter w.
                path.lineTo(pdfPoint);
                path.setBlendMode(this.getBlendMode());
                return path;
            }
        }

        return null;
    }
}
