/*
 * Writes a freehand stroke as an ink annotation on a PDF page. All view points are converted to
 * PDF space for the annotation's ink list. The same points are also drawn as one smoothed path
 * object through a sliding window of previous, current and next points. Each step ends at the
 * midpoint between the current and next points. Sharp turns become two straight segments and other
 * turns become cubic Béziers. Order and width styling is applied just before the annotation is
 * closed.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;

import app.constants.AnnotationStyler;
import app.files2.AppUtils;
import kotlin.collections.CollectionsKt;
import app.richtext.StrokePoint;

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
import java.util.Iterator;
import java.util.List;

public final class InkStrokeAnnotation extends StrokeAnnotation {
    // Turns whose direction cosine lies between these bounds (130 to 180 degrees) are drawn as straight segments.
    public final double cosUpper;
    /**
     * cos(π) is -1 and cos(130°) is about -0.643, so the range below covers every turn of 130
     * degrees or more.
     */
    public final double cosLower;

    public InkStrokeAnnotation(int type, int order, float width, int color, List<StrokePoint> strokePoints) {
        super(type, order, width, color, strokePoints);
        this.cosUpper = Math.cos(2.2689280275926285d);
        this.cosLower = Math.cos(3.141592653589793d);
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
        List<StrokePoint> points = this.points;
        // An empty stroke writes nothing, which also keeps the first-point removal below from
        // failing.
        if (points.size() <= 0) {
            return;
        }
        int color = this.color;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        float width = this.width;
        // The point bounds are grown by half the stroke width on each side; width 6 gives an inset
        // of -3, widening the rect by 3 all round.
        RectF rectOfMeasures = AppUtils.boundingRectOfMeasures(points);
        float halfWidth = -(width / 2.0f);
        rectOfMeasures.inset(halfWidth, halfWidth);
        PdfPage pdfPage = pageRef.get();
        if (pdfPage != null) {
            PdfAnnotation createAnnot = pdfPage.createAnnot(PdfAnnotationSubTypes.INK);
            if (createAnnot != null) {
                // Every point that converts is added to the ink list, and points whose conversion
                // gives null are dropped.
                ArrayList arrayList = new ArrayList();
                Iterator<StrokePoint> it = points.iterator();
                while (it.hasNext()) {
                    StrokePoint next = it.next();
                    float x = next.getX();
                    float y = next.getY();
                    Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(new Point(x, y), pdfPageInfo, viewRect);
                    if (pdfPoint != null) {
                        arrayList.add(new PointF(pdfPoint.getX(), pdfPoint.getY()));
                    }
                }
                // Three slots hold the previous point, the current point and the next point of the
                // smoothing window.
                List segmentPoints = CollectionsKt.mutableListOf(new android.graphics.PointF[]{new android.graphics.PointF(), new android.graphics.PointF(), new android.graphics.PointF()});
                // This removes the first two points from a copy of this.points, so the stored
                // stroke keeps its points. With only one point, that point serves as both ends.
                points = new ArrayList<>(points);
                segmentPoints.set(0, AnnotationGeometry.toPointF(points.remove(0)));
                segmentPoints.set(1, points.isEmpty() ? segmentPoints.get(0) : AnnotationGeometry.toPointF(points.remove(0)));
                float left = rectOfMeasures.left;
                float top = rectOfMeasures.top;
                float right = rectOfMeasures.right;
                float bottom = rectOfMeasures.bottom;
                Rect rect = new Rect(left, top, right, bottom);
                TransformationHelper.Companion companion = TransformationHelper.Companion;
                Rect convertViewRectToPDFRect = companion.convertViewRectToPDFRect(rect, pdfPageInfo, viewRect);
                if (convertViewRectToPDFRect != null) {
                    createAnnot.setRect(convertViewRectToPDFRect);
                }
                createAnnot.setNumberValue("BelvirixType", this.type);
                android.graphics.PointF startPointF = (android.graphics.PointF) segmentPoints.get(0);
                // The ink list holds a single sublist, so the whole stroke is one ink path.
                List inkList = CollectionsKt.mutableListOf(new List[]{arrayList});
                createAnnot.setInkList(inkList);
                createAnnot.setColor(PdfAnnotationColorTypes.Color, new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                createAnnot.setLineWidth(width);
                // The path object starts at the first point; if that point does not convert, no
                // path object is drawn.
                Point startPoint = companion.convertViewPointToPDFPoint(AnnotationGeometry.toPoint(startPointF), pdfPageInfo, viewRect);
                if (startPoint != null) {
                    PdfDocument pdfDocument = documentRef.get();
                    PdfPathObject createPathObject = pdfDocument != null ? pdfDocument.createPathObject(startPoint) : null;
                    if (createPathObject != null) {
                        createPathObject.setStrokeColor(new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                        createPathObject.setStrokeWidth(width);
                        // The path is stroked but not filled.
                        createPathObject.setDrawMode(PdfFillModes.NONE, true);
                        createPathObject.setLineCap(PdfLineCaps.ROUND);
                        createPathObject.setLineJoin(PdfLineJoins.ROUND);
                        // With one or two points the path is a straight line to the second point,
                        // or to the first point again when only one exists.
                        if (points.size() == 0) {
                            Point endPoint = companion.convertViewPointToPDFPoint(AnnotationGeometry.toPoint((android.graphics.PointF) segmentPoints.get(1)), pdfPageInfo, viewRect);
                            if (endPoint != null) {
                                createPathObject.lineTo(endPoint);
                            }
                        } else if (points.size() >= 1) {
                            // Each step builds a quadratic curve from the previous point, through
                            // the current point as control, to the midpoint of current and next,
                            // written as a cubic whose control points lie two thirds toward the
                            // current point.
                            for (StrokePoint strokePoint : points) {
                                float pointX = strokePoint.getX();
                                float pointY = strokePoint.getY();
                                segmentPoints.set(2, new android.graphics.PointF(pointX, pointY));
                                android.graphics.PointF previous = (android.graphics.PointF) segmentPoints.get(0);
                                android.graphics.PointF current = (android.graphics.PointF) segmentPoints.get(1);
                                android.graphics.PointF midPoint = new android.graphics.PointF((((android.graphics.PointF) segmentPoints.get(1)).x + ((android.graphics.PointF) segmentPoints.get(2)).x) / 2.0f, (((android.graphics.PointF) segmentPoints.get(1)).y + ((android.graphics.PointF) segmentPoints.get(2)).y) / 2.0f);
                                // For previous (0,0), current (3,0) and next (3,6) the midpoint is
                                // (3,3), the first control (2,0) and the second (3,2).
                                android.graphics.PointF firstOffset = new android.graphics.PointF(((current.x - previous.x) * 2.0f) / 3.0f, ((current.y - previous.y) * 2.0f) / 3.0f);
                                android.graphics.PointF secondOffset = new android.graphics.PointF(((current.x - midPoint.x) * 2.0f) / 3.0f, ((current.y - midPoint.y) * 2.0f) / 3.0f);
                                android.graphics.PointF firstControl = new android.graphics.PointF(previous.x + firstOffset.x, previous.y + firstOffset.y);
                                android.graphics.PointF secondControl = new android.graphics.PointF(midPoint.x + secondOffset.x, midPoint.y + secondOffset.y);
                                Point point = AnnotationGeometry.toPoint(firstControl);
                                Point point2 = AnnotationGeometry.toPoint(secondControl);
                                Point point3 = AnnotationGeometry.toPoint(midPoint);
                                Point pdfFirstControl = companion.convertViewPointToPDFPoint(point, pdfPageInfo, viewRect);
                                Point pdfSecondControl = companion.convertViewPointToPDFPoint(point2, pdfPageInfo, viewRect);
                                Point pdfMidPoint = companion.convertViewPointToPDFPoint(point3, pdfPageInfo, viewRect);
                                android.graphics.PointF incoming = new android.graphics.PointF(current.x - previous.x, current.y - previous.y);
                                android.graphics.PointF outgoing = new android.graphics.PointF(midPoint.x - current.x, midPoint.y - current.y);
                                android.graphics.PointF direction = AppUtils.normalize(incoming);
                                android.graphics.PointF nextDirection = AppUtils.normalize(outgoing);
                                // In that example the unit directions are (1,0) and (0,1), the dot
                                // product is 0 and a Bézier is drawn; a full reversal gives -1,
                                // which takes the straight-segment branch.
                                double cosAngle = AppUtils.dotProduct(direction, nextDirection);
                                if (this.cosLower <= cosAngle && cosAngle <= this.cosUpper) {
                                    if (pdfFirstControl != null) {
                                        createPathObject.lineTo(pdfFirstControl);
                                    }
                                    if (pdfMidPoint != null) {
                                        createPathObject.lineTo(pdfMidPoint);
                                    }
                                } else if (pdfFirstControl != null && pdfSecondControl != null && pdfMidPoint != null) {
                                    createPathObject.bezierTo(pdfFirstControl, pdfSecondControl, pdfMidPoint);
                                }
                                // The window slides on: the midpoint becomes the previous point
                                // and the next point becomes the current one.
                                segmentPoints.set(0, midPoint);
                                segmentPoints.set(1, segmentPoints.get(2));
                            }
                        }
                        // The blend mode comes from the base class and is set before the path is
                        // attached to the annotation.
                        createPathObject.setBlendMode(getBlendMode());
                        createAnnot.appendObject(createPathObject);
                        createAnnot.removeObject(0);
                    }
                }
                arrayList.clear();
                segmentPoints.clear();
                // Order-based styling uses the stroke width and must run before close.
                AnnotationStyler.apply(this.order, width, createAnnot);
                createAnnot.close();
            }
        }
    }
}
