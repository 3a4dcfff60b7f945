/*
 * Turns a stroke-based shape into a PDF polygon annotation on its page. draw converts the point
 * bounds and each point from view to PDF coordinates using the page info and size. It then sets
 * colour, width, joins, caps, blend mode and style, and closes the annotation. The document and
 * page references, type, order, width, colour and points come from StrokeAnnotation.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;

import app.constants.AnnotationStyler;
import app.files2.AppUtils;
import kotlin.collections.CollectionsKt;
import app.richtext.Coordinate;
import app.richtext.StrokePoint;

import com.belvirix.androidpdfium.PdfAnnotation;
import com.belvirix.androidpdfium.PdfAnnotationColorTypes;
import com.belvirix.androidpdfium.PdfAnnotationSubTypes;
import com.belvirix.androidpdfium.PdfLineCaps;
import com.belvirix.androidpdfium.PdfLineJoins;
import com.belvirix.androidpdfium.PdfPage;
import com.belvirix.androidpdfium.PdfPageInfo;
import com.belvirix.androidpdfium.TransformationHelper;
import com.belvirix.androidpdfium.util.Point;
import com.belvirix.androidpdfium.util.PointF;
import com.belvirix.androidpdfium.util.Rect;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a closed shape (the rhombus figure) as a POLYGON annotation: its vertices are the
 * figure's points, closed back to the first by the PDF viewer.
 */
public final class PolygonAnnotation extends pdf.annotation.StrokeAnnotation {
   @Override
   public final void draw(PdfPageInfo info, Rect pageSize) {
      // Nothing is written unless both references are set and the page is still reachable.
      if (this.documentRef != null) {
         Reference pageRef = this.pageRef;
         if (pageRef != null) {
            int color = this.color;
            // The ARGB colour splits into parts from 0 to 255: 0x80FF0000 gives red 255, green 0,
            // blue 0, alpha 128.
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            int alpha = Color.alpha(color);
            float width = this.width;
            List<StrokePoint> points = this.points;
            // The bounds are in view coordinates, taken from the figure's points.
            RectF bounds = AppUtils.boundingRectOfMeasures(points);
            // The point bounds are widened by half the line width on every side so the annotation
            // rectangle covers the stroke's thickness; width 4 grows each side by 2.
            float halfWidth = width / 2.0F;
            bounds.inset(-halfWidth, -halfWidth);
            // The page reference can have been cleared, in which case get returns null and no
            // annotation is made.
            PdfPage page = (PdfPage) pageRef.get();
            if (page != null) {
               PdfAnnotation annotation = page.createAnnot(PdfAnnotationSubTypes.POLYGON);
               // createAnnot may give null, and then nothing else is set.
               if (annotation != null) {
                  Rect viewRect = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
                  Rect pdfRect = TransformationHelper.Companion.convertViewRectToPDFRect(viewRect, info, pageSize);
                  // When the rectangle cannot be converted, the annotation keeps whatever
                  // rectangle it was created with.
                  if (pdfRect != null) {
                     annotation.setRect(pdfRect);
                  }

                  // Stores this.type under a custom key on the annotation.
                  annotation.setNumberValue("BelvirixType", this.type);
                  // The pdfium colour takes the same four components, so alpha carries the
                  // stroke's transparency.
                  annotation.setColor(PdfAnnotationColorTypes.Color, new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                  annotation.setLineWidth(width);
                  // Round joins and caps keep corners and ends smooth at any width.
                  annotation.setLineJoin(PdfLineJoins.ROUND);
                  annotation.setLineCap(PdfLineCaps.ROUND);
                  List<PointF> vertices = new ArrayList<>();
                  Iterator<StrokePoint> iterator = points.iterator();

                  // Vertices follow the order of the stroke's points.
                  while (iterator.hasNext()) {
                     Coordinate coordinate = iterator.next();
                     Point point = new Point(coordinate.getX(), coordinate.getY());
                     // Points that fail conversion are dropped, so the vertex list can be shorter
                     // than the stroke.
                     Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(point, info, pageSize);
                     if (pdfPoint != null) {
                        vertices.add(new PointF(pdfPoint.getX(), pdfPoint.getY()));
                     }
                  }

                  annotation.setVertices(CollectionsKt.toList(vertices));
                  annotation.setBlendMode(this.getBlendMode());
                  // AnnotationStyler gets the draw order and width after the base properties are
                  // set.
                  AnnotationStyler.apply(this.order, width, annotation);
                  // Closing after every property is set; settings after close would not reach this
                  // annotation.
                  annotation.close();
               }
            }
         }

      }
   }

   /**
    * The raw list is passed on unchanged; draw reads its elements as StrokePoint, so other element
    * types fail there.
    */
   public PolygonAnnotation(int type, int order, float width, int color, List points) {
      super(type, order, width, color, points);
   }
}
