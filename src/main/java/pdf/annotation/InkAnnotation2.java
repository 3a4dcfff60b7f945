/*
 * Writes one freehand stroke onto a PDF page as an ink annotation. draw reads the stored color,
 * width and view-space points, creates the annotation on the page held by pageRef, and sets its
 * bounding rectangle, ink list, color and width from the points mapped to page space. It then
 * builds a stroked path object from the same points on the document held by documentRef and
 * appends it to the annotation. Finally it hands the annotation to AnnotationStyler and closes it.
 * Nothing is written unless both references are set and the page is still reachable.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;

import app.constants.AnnotationStyler;
import app.files2.AppUtils;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import app.richtext.Coordinate;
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

public final class InkAnnotation2 extends pdf.annotation.StrokeAnnotation {
   @Override
   public final void draw(PdfPageInfo info, Rect pageSize) {
      // Both references must be set and the page must not have been cleared; otherwise draw
      // returns without touching the page.
      Reference documentRef = this.documentRef;
      if (documentRef != null) {
         Reference pageRef = this.pageRef;
         if (pageRef != null) {
            int color = this.color;
            // Splits the packed ARGB int into 0–255 channels; 0x80FF0000 gives alpha 128, red 255,
            // green 0, blue 0.
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            int alpha = Color.alpha(color);
            float width = this.width;
            List<StrokePoint> points = this.points;
            RectF bounds = AppUtils.boundingRectOfMeasures(points);
            // A negative inset grows the rectangle by half the stroke width on every side, so a
            // 4-wide stroke over points spanning 10 to 50 gets bounds from 8 to 52 and its edges
            // fit inside.
            float halfWidth = width / 2.0F;
            bounds.inset(-halfWidth, -halfWidth);
            PdfPage page = (PdfPage) pageRef.get();
            if (page != null) {
               PdfAnnotation annotation = page.createAnnot(PdfAnnotationSubTypes.INK);
               if (annotation != null) {
                  Rect viewRect = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
                  Rect pdfRect = TransformationHelper.Companion.convertViewRectToPDFRect(viewRect, info, pageSize);
                  // When the mapping fails no rect is set here, and drawing carries on.
                  if (pdfRect != null) {
                     annotation.setRect(pdfRect);
                  }

                  annotation.setNumberValue("BelvirixType", this.type);
                  annotation.setLineCap(PdfLineCaps.ROUND);
                  List<PointF> inkPoints = new ArrayList<>();
                  PointF firstInkPoint = null;
                  Iterator<StrokePoint> iterator = points.iterator();

                  while (iterator.hasNext()) {
                     Coordinate coordinate = iterator.next();
                     Point point = new Point(coordinate.getX(), coordinate.getY());
                     // Points that fail to map are skipped, so the ink list can be shorter than
                     // the stored stroke; the first mapped point is kept for closing the list.
                     Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(point, info, pageSize);
                     if (pdfPoint != null) {
                        inkPoints.add(new PointF(pdfPoint.getX(), pdfPoint.getY()));
                        if (firstInkPoint == null) {
                           firstInkPoint = new PointF(pdfPoint.getX(), pdfPoint.getY());
                        }
                     }
                  }

                  // Close the ink path by returning to its first point.
                  if (firstInkPoint != null) {
                     inkPoints.add(firstInkPoint);
                  }

                  // The whole stroke goes in as a single ink list.
                  annotation.setInkList(CollectionsKt.listOf(inkPoints));
                  annotation.setColor(PdfAnnotationColorTypes.Color, new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                  annotation.setLineWidth(width);
                  if (points.size() > 0) {
                     // Removes the first point from a copy of this.points, so the stored stroke
                     // keeps its points; the path starts there and the loop below draws lines
                     // through the remaining points.
                     points = new ArrayList<>(points);
                     Coordinate firstPoint = points.remove(0);
                     Point point = new Point(firstPoint.getX(), firstPoint.getY());
                     Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(point, info, pageSize);
                     if (pdfPoint != null) {
                        PdfPathObject pathObject = null;
                        PdfDocument document = (PdfDocument) documentRef.get();
                        if (document != null) {
                           // The path starts at the first stroke point; with no reachable document
                           // no path is built, but the annotation is still styled and closed.
                           pathObject = document.createPathObject(pdfPoint);
                        }

                        if (pathObject != null) {
                           pathObject.setStrokeColor(new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                           pathObject.setStrokeWidth(width);
                           // NONE fill with stroking on draws only the line of the path, in the
                           // stroke color and width.
                           pathObject.setDrawMode(PdfFillModes.NONE, true);
                           pathObject.setLineCap(PdfLineCaps.ROUND);
                           pathObject.setLineJoin(PdfLineJoins.ROUND);
                           Iterator<StrokePoint> pathIterator = points.iterator();

                           while (pathIterator.hasNext()) {
                              Coordinate coordinate = pathIterator.next();
                              Point nextPoint = new Point(coordinate.getX(), coordinate.getY());
                              Point pdfNextPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(nextPoint, info, pageSize);
                              if (pdfNextPoint != null) {
                                 pathObject.lineTo(pdfNextPoint);
                              }
                           }

                           pathObject.setBlendMode(this.getBlendMode());
                           // closePath joins the last point back to the start, so points A, B, C
                           // draw A to B to C and back to A, matching the closed ink list.
                           pathObject.closePath();
                           annotation.appendObject(pathObject);
                           annotation.removeObject(0);
                        }
                     }
                  }

                  inkPoints.clear();
                  // Styling is applied only after all other properties are set, and close comes
                  // last.
                  AnnotationStyler.apply(this.order, width, annotation);
                  annotation.close();
               }
            }
         }

      }
   }

   public InkAnnotation2(int type, int order, float width, int color, List points) {
      super(type, order, width, color, points);
   }
}
