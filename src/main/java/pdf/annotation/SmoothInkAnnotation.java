/*
 * Writes a stroke with per-point widths onto a PDF page as an ink annotation and draws its
 * appearance as a path object. draw maps the stored points to page space for the ink list and for
 * an encoded copy that keeps each point's width, then builds an outline for each point with
 * StrokePath. For any point count other than two it fills those outlines as one shape; for exactly
 * two points it instead strokes a square-capped path through them. Both paths are created on the
 * document held by documentRef and appended to the annotation, which is then styled and closed.
 */
package pdf.annotation;

import android.graphics.Color;
import android.graphics.RectF;

import app.constants.AnnotationStyler;
import app.copyright.PenType;
import app.files2.AppUtils;
import app.ink.BasePen;
import app.ink.PathSegment;
import app.ink.StrokePath;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import app.pagemodel.PointEncoder;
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

import app.pdf.annotation.PdfAnnotationConverter;

public final class SmoothInkAnnotation extends StrokeAnnotation {
   @Override
   public final void draw(PdfPageInfo info, Rect pageSize) {
      Reference documentRef = this.documentRef;
      if (documentRef != null) {
         Reference pageRef = this.pageRef;
         if (pageRef != null) {
            List<StrokePoint> points = this.points;
            // An empty stroke writes nothing; past this check points has at least one element,
            // which the first() calls below rely on.
            if (points.size() <= 0) {
               return;
            }

            int color = this.color;
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            int alpha = Color.alpha(color);
            // One color object is shared by the annotation and the filled path; 0xFF00FF00 gives
            // alpha 255, red 0, green 255, blue 0.
            com.belvirix.androidpdfium.util.Color pdfColor = new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha);
            float width = this.width;
            RectF bounds = AppUtils.boundingRectOfMeasures(points);
            float halfWidth = width / 2.0F;
            // The rectangle is widened by half the annotation width on every side, not by the
            // per-point widths.
            bounds.inset(-halfWidth, -halfWidth);
            PdfPage page = (PdfPage) pageRef.get();
            if (page != null) {
               PdfAnnotation annotation = page.createAnnot(PdfAnnotationSubTypes.INK);
               if (annotation != null) {
                  Rect viewRect = new Rect(bounds.left, bounds.top, bounds.right, bounds.bottom);
                  Rect pdfRect = TransformationHelper.Companion.convertViewRectToPDFRect(viewRect, info, pageSize);
                  if (pdfRect != null) {
                     annotation.setRect(pdfRect);
                  }
                  annotation.setNumberValue("BelvirixType", this.type);
                  // Two page-space copies of the stroke are made: plain points for the standard
                  // ink list and width-carrying points for the encoded string.
                  List<StrokePoint> pdfStrokePoints = new ArrayList<>();
                  List<PointF> inkPoints = new ArrayList<>();

                  // Points the helper cannot map are skipped in both lists, so the two lists stay
                  // the same length and in step.
                  for (StrokePoint strokePoint : points) {
                     Point point = new Point(strokePoint.getX(), strokePoint.getY());
                     Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(point, info, pageSize);
                     if (pdfPoint == null) {
                        continue;
                     }
                     inkPoints.add(new PointF(pdfPoint.getX(), pdfPoint.getY()));
                     // Each copy keeps the stroke point's own width next to its page-space
                     // position.
                     pdfStrokePoints.add(new StrokePoint(pdfPoint.getX(), pdfPoint.getY(), strokePoint.getWidth()));
                  }

                  annotation.setInkList(CollectionsKt.listOf(inkPoints));
                  // The encoded copy and the drawing-mode number are stored as custom keys on the
                  // annotation alongside the standard ink list.
                  annotation.setStringValue("BelvirixSquareCapPoints", PointEncoder.encode(new Coordinate(0.0F, 0.0F), pdfStrokePoints));
                  annotation.setIntValue("BelvirixDrawingMode", PenType.highlighter_squre.value);
                  annotation.setColor(PdfAnnotationColorTypes.Color, pdfColor);
                  annotation.setLineWidth(width);

                  // Build the filled outline of the stroke, one segment list per point.
                  ArrayList outlines;
                  StrokePoint firstStrokePoint;
                  if (points.size() > 0 && (firstStrokePoint = CollectionsKt.first(points)) != null) {
                     // Every outline uses the first point's width, so later per-point widths reach
                     // only the encoded copy, not the drawn shape.
                     float strokeWidth = firstStrokePoint.getWidth();
                     outlines = new ArrayList<>();
                     Coordinate first = (StrokePoint) CollectionsKt.first(points);
                     // Both previous and current start at the first point, so step 0 leaves them
                     // there and step 1 moves current to the second point.
                     android.graphics.PointF current = first != null ? first.toPointF() : new android.graphics.PointF();
                     Coordinate firstAgain = (StrokePoint) CollectionsKt.first(points);
                     android.graphics.PointF previous = firstAgain != null ? firstAgain.toPointF() : new android.graphics.PointF();
                     int size = points.size();
                     // Outlines are built in view space from the stored points and are mapped to
                     // page space only when added to the path.
                     for (int i = 0; i < size; i++) {
                        Coordinate coordinate = (StrokePoint) CollectionsKt.getOrNull(points, i);
                        if (coordinate != null) {
                           android.graphics.PointF next = coordinate.toPointF();
                           // Tracing P0, P1, P2: step 0 gives a dot at P0, step 1 a straight piece
                           // from P0 to the midpoint of P0 and P1, and step 2 a curve from that
                           // midpoint bending at P1 to the midpoint of P1 and P2.
                           if (i != 0) {
                              if (i != 1) {
                                 outlines.add(StrokePath.curveOutline(BasePen.midpoint(previous, current), current, BasePen.midpoint(current, next), strokeWidth));
                              } else {
                                 outlines.add(StrokePath.lineOutline(strokeWidth, current, BasePen.midpoint(current, next)));
                              }
                           } else {
                              outlines.add(StrokePath.dotOutline(strokeWidth, next));
                           }
                           // previous and current move forward only when a point is present, so a
                           // null element is skipped without shifting the curve.
                           previous = new android.graphics.PointF(current.x, current.y);
                           current = new android.graphics.PointF(next.x, next.y);
                        }
                     }
                  } else {
                     outlines = null;
                  }

                  List firstOutline;
                  PathSegment firstSegment;
                  // The filled path starts at the point of the first segment of the first outline,
                  // which comes from the step 0 dot.
                  if (outlines != null && (firstOutline = (List) CollectionsKt.first(outlines)) != null) {
                     firstSegment = (PathSegment) CollectionsKt.first(firstOutline);
                  } else {
                     firstSegment = null;
                  }

                  // Exactly two points take the stroked branch below, as does a missing first
                  // segment; one point, or three or more, are filled from the outlines.
                  if (outlines != null && firstSegment != null && points.size() != 2) {
                     android.graphics.PointF startPoint = firstSegment.point;
                     Point point = new Point(startPoint.x, startPoint.y);
                     // Outline points are still in view space and are mapped here and in each case
                     // below; any that fail to map are skipped.
                     Point pdfStart = TransformationHelper.Companion.convertViewPointToPDFPoint(point, info, pageSize);
                     if (pdfStart != null) {
                        PdfDocument document = (PdfDocument) documentRef.get();
                        PdfPathObject pathObject;
                        if (document != null) {
                           // With no reachable document no path is built, but the ink list and
                           // styling still reach the annotation.
                           pathObject = document.createPathObject(pdfStart);
                        } else {
                           pathObject = null;
                        }

                        if (pathObject != null) {
                           // The fill uses the shared color object, so the filled shape carries
                           // the stroke's alpha.
                           pathObject.setFillColor(pdfColor);
                           pathObject.setStrokeWidth(0.0F);
                           // The path is filled, not stroked, with zero stroke width, using the
                           // nonzero winding rule, under which overlaps between outlines wound the
                           // same way stay filled.
                           pathObject.setDrawMode(PdfFillModes.WINDING, false);
                           pathObject.setLineCap(PdfLineCaps.ROUND);
                           pathObject.setLineJoin(PdfLineJoins.ROUND);
                           Iterator iterator = outlines.iterator();

                           while (iterator.hasNext()) {
                              for (PathSegment segment : (List<PathSegment>) iterator.next()) {
                                 android.graphics.PointF segmentPoint = segment.point;
                                 // The switch goes by the segment type's ordinal: 0 moves, 1 draws
                                 // a line, 2 draws a cubic curve, and any other is ignored, so
                                 // reordering that enum's constants changes what is drawn.
                                 switch (segment.type.ordinal()) {
                                    case 0: {
                                       Point viewPoint = new Point(segmentPoint.x, segmentPoint.y);
                                       Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(viewPoint, info, pageSize);
                                       if (pdfPoint != null) {
                                          pathObject.moveTo(pdfPoint);
                                       }
                                       break;
                                    }
                                    case 1: {
                                       Point viewPoint = new Point(segmentPoint.x, segmentPoint.y);
                                       Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(viewPoint, info, pageSize);
                                       if (pdfPoint != null) {
                                          pathObject.lineTo(pdfPoint);
                                       }
                                       break;
                                    }
                                    case 2: {
                                       android.graphics.PointF control2 = segment.control2;
                                       // A curve segment with either control point missing falls
                                       // back to a straight line to its end point.
                                       if (control2 != null) {
                                          android.graphics.PointF control1 = segment.control1;
                                          if (control1 != null) {
                                             // addCubicBezier gets the view-space control and end
                                             // points together with info and pageSize.
                                             PdfAnnotationConverter.addCubicBezier(pathObject, info, pageSize, control1, control2, segmentPoint);
                                             break;
                                          }
                                       }

                                       Point viewPoint = new Point(segmentPoint.x, segmentPoint.y);
                                       Point pdfPoint = TransformationHelper.Companion.convertViewPointToPDFPoint(viewPoint, info, pageSize);
                                       if (pdfPoint != null) {
                                          pathObject.lineTo(pdfPoint);
                                       }
                                       break;
                                    }
                                    default:
                                       break;
                                 }
                              }
                           }

                           pathObject.setBlendMode(this.getBlendMode());
                           annotation.appendObject(pathObject);
                           annotation.removeObject(0);
                        }
                     }
                  } else {
                     // Three slots: the start of the current curve, its bend point, and the newest
                     // stroke point.
                     List controlPoints = new ArrayList<>(ArraysKt.asList(new android.graphics.PointF[]{new android.graphics.PointF(), new android.graphics.PointF(), new android.graphics.PointF()}));
                     // Removes the first two points from a copy of this.points, so the stored
                     // stroke keeps all its points and drawing again sees the same list.
                     points = new ArrayList<>(points);
                     // The first two stroke points seed the start and bend slots; with two points
                     // the copy is then empty.
                     controlPoints.set(0, AnnotationGeometry.toPointF(points.remove(0)));
                     controlPoints.set(1, AnnotationGeometry.toPointF(points.remove(0)));
                     Point startPoint = AnnotationGeometry.toPoint((android.graphics.PointF) controlPoints.get(0));
                     TransformationHelper.Companion helper = TransformationHelper.Companion;
                     Point pdfStart = helper.convertViewPointToPDFPoint(startPoint, info, pageSize);
                     if (pdfStart != null) {
                        PdfDocument document = (PdfDocument) documentRef.get();
                        PdfPathObject pathObject;
                        if (document != null) {
                           pathObject = document.createPathObject(pdfStart);
                        } else {
                           pathObject = null;
                        }

                        if (pathObject != null) {
                           pathObject.setStrokeColor(new com.belvirix.androidpdfium.util.Color(red, green, blue, alpha));
                           pathObject.setStrokeWidth(width);
                           pathObject.setDrawMode(PdfFillModes.NONE, true);
                           // This branch strokes rather than fills, using the annotation width and
                           // projecting square caps, so the ends extend past the end points by
                           // half that width.
                           pathObject.setLineCap(PdfLineCaps.PROJECTING_SQUARE);
                           pathObject.setLineJoin(PdfLineJoins.ROUND);
                           // With two points the path is a single straight line from the first to
                           // the second.
                           if (points.size() == 0) {
                              Point pdfEnd = helper.convertViewPointToPDFPoint(AnnotationGeometry.toPoint((android.graphics.PointF) controlPoints.get(1)), info, pageSize);
                              if (pdfEnd != null) {
                                 pathObject.lineTo(pdfEnd);
                              }
                           } else if (points.size() >= 1) {
                              Iterator<StrokePoint> iterator = points.iterator();

                              // Quadratic curves through segment midpoints, drawn as cubic beziers.
                              while (iterator.hasNext()) {
                                 Coordinate coordinate = iterator.next();
                                 // Each further point ends the current curve at the midpoint
                                 // between the bend point and itself.
                                 controlPoints.set(2, new android.graphics.PointF(coordinate.getX(), coordinate.getY()));
                                 android.graphics.PointF start = (android.graphics.PointF) controlPoints.get(0);
                                 android.graphics.PointF control = (android.graphics.PointF) controlPoints.get(1);
                                 float midX = (((android.graphics.PointF) controlPoints.get(1)).x + ((android.graphics.PointF) controlPoints.get(2)).x) / 2.0F;
                                 float midY = (((android.graphics.PointF) controlPoints.get(1)).y + ((android.graphics.PointF) controlPoints.get(2)).y) / 2.0F;
                                 android.graphics.PointF mid = new android.graphics.PointF(midX, midY);
                                 float startX = start.x;
                                 // A quadratic curve is raised to a cubic by placing each cubic
                                 // control two thirds of the way from an end toward the bend
                                 // point: start (0,0), bend (3,0) and next point (3,6) give end
                                 // (3,3), control1 (2,0) and control2 (3,1).
                                 float control1X = (control.x - startX) * 2.0F / 3.0F + startX;
                                 float startY = start.y;
                                 float control1Y = (control.y - startY) * 2.0F / 3.0F + startY;
                                 android.graphics.PointF control1 = new android.graphics.PointF(control1X, control1Y);
                                 float endX = mid.x;
                                 float control2X = (control.x - endX) * 2.0F / 3.0F + endX;
                                 float endY = mid.y;
                                 float control2Y = (control.y - endY) * 2.0F / 3.0F + endY;
                                 android.graphics.PointF control2 = new android.graphics.PointF(control2X, control2Y);
                                 Point control1Point = AnnotationGeometry.toPoint(control1);
                                 Point control2Point = AnnotationGeometry.toPoint(control2);
                                 Point endPoint = AnnotationGeometry.toPoint(mid);
                                 TransformationHelper.Companion curveHelper = TransformationHelper.Companion;
                                 Point pdfControl1 = curveHelper.convertViewPointToPDFPoint(control1Point, info, pageSize);
                                 Point pdfControl2 = curveHelper.convertViewPointToPDFPoint(control2Point, info, pageSize);
                                 Point pdfEnd = curveHelper.convertViewPointToPDFPoint(endPoint, info, pageSize);
                                 // If any of the three points fails to map, that curve piece is
                                 // skipped, yet the slots still advance.
                                 if (pdfControl1 != null && pdfControl2 != null && pdfEnd != null) {
                                    pathObject.bezierTo(pdfControl1, pdfControl2, pdfEnd);
                                 }

                                 // The midpoint becomes the next start and the newest point the
                                 // next bend, so consecutive curves join at midpoints and the last
                                 // curve ends at the midpoint of the last two points.
                                 controlPoints.set(0, mid);
                                 controlPoints.set(1, controlPoints.get(2));
                              }
                           }

                           pathObject.setBlendMode(this.getBlendMode());
                           annotation.appendObject(pathObject);
                           annotation.removeObject(0);
                        }
                     }

                     controlPoints.clear();
                  }

                  inkPoints.clear();
                  // Styling is given order 0 rather than this.order, and close is the last call on
                  // the annotation.
                  AnnotationStyler.apply(0, width, annotation);
                  annotation.close();
               }
            }
         }

      }
   }

   public SmoothInkAnnotation(int type, int order, float width, int color, List<StrokePoint> points) {
      super(type, order, width, color, points);
   }
}
