/*
 * Writes a freehand stroke onto a PDF page as an ink annotation. draw converts each stored
 * view-space point to PDF space and sets several properties: a bounding rectangle grown by half
 * the stroke width, the point list as the ink list, the stroke colour and width, and a
 * BelvirixType tag. When points exist, it also builds a round-capped, unfilled path object from
 * them and appends it to the annotation. AnnotationStyler.apply runs last, before the annotation
 * is closed.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;

import app.constants.AnnotationStyler;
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
import app.files2.AppUtils;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;

public final class InkAnnotationDrawer extends StrokeAnnotation {

    @Override
    public final void draw(PdfPageInfo info, Rect rect) {
        Reference documentRef = this.documentRef;
        if (documentRef == null) {
            return;
        }
        Reference pageRef = this.pageRef;
        if (pageRef == null) {
            return;
        }
        // The ARGB int is split into channels once, and the same colour goes to the annotation and
        // to the path object.
        int _color = this.color;

        int r = Color.red(_color);
        int g = Color.green(_color);
        int b = Color.blue(_color);
        int a = Color.alpha(_color);

        float strokeWidth = this.width;
        List paths = this.points;
        RectF path = AppUtils.boundingRectOfMeasures(paths);
        // A negative inset grows the rect. Width 4 turns a box from (10, 10) to (50, 50) into one
        // from (8, 8) to (52, 52), so half the stroke on each side stays inside the rectangle.
        float insetX = -(strokeWidth / 2.0F);
        path.inset(insetX, insetX);
        // If the page has been collected, nothing is written.
        PdfPage page = (PdfPage) pageRef.get();
        if (page != null) {
            PdfAnnotation annotation = page.createAnnot(PdfAnnotationSubTypes.INK);
            if (annotation != null) {
                Rect pdfRect = new Rect(path.left, path.top, path.right, path.bottom);
                pdfRect = TransformationHelper.Companion.convertViewRectToPDFRect(pdfRect, info, rect);
                if (pdfRect != null) {
                    annotation.setRect(pdfRect);
                }

                // type is stored as a number under the custom BelvirixType key.
                annotation.setNumberValue("BelvirixType", this.type);
                List<PointF> pdfPoints = new ArrayList<>();
                PointF startPt = null;
                Iterator iterator = paths.iterator();

                while (iterator.hasNext()) {
                    StrokePoint pt = (StrokePoint) iterator.next();
                    Point point = new Point(pt.getX(), pt.getY());
                    point = TransformationHelper.Companion.convertViewPointToPDFPoint(point, info, rect);
                    // Points whose conversion returns null are dropped. The ink list can then be
                    // shorter than the stroke, and startPt is the first point that converted, not
                    // necessarily the stroke's first.
                    if (point != null) {
                        pdfPoints.add(new PointF(point.getX(), point.getY()));
                        if (startPt == null) {
                            startPt = new PointF(point.getX(), point.getY());
                        }
                    }
                }

                // Close the ink stroke by returning to its first point
                if (startPt != null) {
                    pdfPoints.add(startPt);
                }

                // The whole stroke becomes a single-element ink list.
                annotation.setInkList(CollectionsKt.listOf(pdfPoints));

                annotation.setColor(PdfAnnotationColorTypes.Color, new com.belvirix.androidpdfium.util.Color(r, g, b, a));
                annotation.setLineWidth(strokeWidth);
                // With no points, no path object is made, and the annotation carries only the ink
                // list, rect and styling.
                if (paths.size() > 0) {
                    // The first point is removed from a copy of this drawer's points list, so the
                    // stored stroke keeps its points. The path starts there and draws lines to the
                    // remaining points.
                    paths = new ArrayList<>(paths);
                    StrokePoint firstPoint = (StrokePoint) paths.remove(0);
                    Point startPoint = new Point(firstPoint.getX(), firstPoint.getY());
                    startPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(startPoint, info, rect);
                    // If the first point fails to convert, the whole path object is skipped, even
                    // when later points would convert.
                    if (startPoint != null) {
                        PdfDocument doc = (PdfDocument) documentRef.get();
                        PdfPathObject pathObject = doc != null ? doc.createPathObject(startPoint) : null;
                        if (pathObject != null) {
                            pathObject.setStrokeColor(new com.belvirix.androidpdfium.util.Color(r, g, b, a));
                            pathObject.setStrokeWidth(strokeWidth);
                            // Stroke-only drawing with no fill, using round caps and joins.
                            pathObject.setDrawMode(PdfFillModes.NONE, true);
                            pathObject.setLineCap(PdfLineCaps.ROUND);
                            pathObject.setLineJoin(PdfLineJoins.ROUND);
                            Iterator i = paths.iterator();

                            while (i.hasNext()) {
                                StrokePoint pt = (StrokePoint) i.next();
                                Point point = new Point(pt.getX(), pt.getY());
                                point = TransformationHelper.Companion.convertViewPointToPDFPoint(point, info, rect);
                                // A null conversion skips that vertex, so its neighbours are
                                // joined directly.
                                if (point != null) {
                                    pathObject.lineTo(point);
                                }
                            }

                            pathObject.setBlendMode(this.getBlendMode());
                            // closePath adds a segment back to the start point, matching the
                            // closed ink list above.
                            pathObject.closePath();
                            annotation.appendObject(pathObject);
                            annotation.removeObject(0);
                        }
                    }
                }

                pdfPoints.clear();
                // AnnotationStyler.apply receives the fully built annotation, and close() must
                // come after it.
                AnnotationStyler.apply(this.order, strokeWidth, annotation);
                annotation.close();
            }
        }
    }

    /**
     * Arguments go straight to StrokeAnnotation, whose color, width, points, type and order fields
     * draw reads.
     */
    public InkAnnotationDrawer(int type, int order, float width, int color, List points) {
        super(type, order, width, color, points);
    }
}
