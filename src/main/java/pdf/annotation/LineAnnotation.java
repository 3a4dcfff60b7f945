/*
 * Writes a straight line annotation on a PDF page from a stroke's first and last points. The
 * annotation rect is the point bounds grown by half the stroke width. Type, color, width, round
 * caps, blend mode and order-based styling are all set before the annotation is closed. Points
 * between the first and last do not affect the line itself, only the rect.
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
import com.belvirix.androidpdfium.PdfLineCaps;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Point;
import com.belvirix.androidpdfium.util.PointF;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;
import java.util.List;

public final class LineAnnotation extends StrokeAnnotation {

    public LineAnnotation(int type, int order, float width, int color, List list) {
        super(type, order, width, color, list);
    }

    @Override
    public final void draw(PdfPageInfo pdfPageInfo, Rect viewRect) {
        if (this.documentRef == null) {
            return;
        }
        Reference<PdfPage> pageRef = this.pageRef;
        if (pageRef == null) {
            return;
        }
        int color = this.color;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int alpha = Color.alpha(color);
        float width = this.width;
        List<StrokePoint> points = this.points;
        // The bounds cover every point, widened by half the width on each side; width 4 grows them
        // by 2 all round.
        RectF rectOfMeasures = AppUtils.boundingRectOfMeasures(points);
        float halfWidth = -(width / 2.0f);
        rectOfMeasures.inset(halfWidth, halfWidth);
        PdfPage pdfPage = pageRef.get();
        if (pdfPage != null) {
            PdfAnnotation createAnnot = pdfPage.createAnnot(PdfAnnotationSubTypes.LINE);
            if (createAnnot != null) {
                float left = rectOfMeasures.left;
                float top = rectOfMeasures.top;
                float right = rectOfMeasures.right;
                float bottom = rectOfMeasures.bottom;
                Rect convertViewRectToPDFRect = TransformationHelper.Companion.convertViewRectToPDFRect(new Rect(left, top, right, bottom), pdfPageInfo, viewRect);
                if (convertViewRectToPDFRect != null) {
                    createAnnot.setRect(convertViewRectToPDFRect);
                }
                // The stroke type is stored as a number value on the annotation.
                createAnnot.setNumberValue("BelvirixType", this.type);
                createAnnot.setColor(PdfAnnotationColorTypes.Color, new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                createAnnot.setLineWidth(width);
                createAnnot.setLineCap(PdfLineCaps.ROUND);
                // With fewer than two points no line coordinates are set, though the rect, color
                // and styling are still written.
                if (points.size() >= 2) {
                    // The last and first points are read without changing the stored point
                    // list.
                    StrokePoint endPoint = points.get(CollectionsKt.getLastIndex(points));
                    Point point = new Point(endPoint.getX(), endPoint.getY());
                    StrokePoint startPoint = points.get(0);
                    // Only the ends matter: points (0,0), (5,5), (10,0) give a line from (0,0) to
                    // (10,0) before conversion.
                    PointF pdfStart = AnnotationGeometry.convertToPdfPoint(new Point(startPoint.getX(), startPoint.getY()), pdfPageInfo, viewRect);
                    PointF pdfEnd = AnnotationGeometry.convertToPdfPoint(point, pdfPageInfo, viewRect);
                    // Coordinates are set only when both ends convert to PDF points.
                    if (pdfStart != null && pdfEnd != null) {
                        createAnnot.setLineCoordinates(pdfStart, pdfEnd);
                    }
                }
                createAnnot.setBlendMode(getBlendMode());
                // Styling by order and width runs last, just before close.
                AnnotationStyler.apply(this.order, width, createAnnot);
                createAnnot.close();
            }
        }
    }
}
