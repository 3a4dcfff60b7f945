/*
 * Builds a filled outline for a stroke of a given width from a list of points. The two build
 * methods reset the shared path and call beginStroke at the first point. Each later point then
 * goes, with the two points before it, to addSegment, which appends one widened quadratic piece
 * with a round cap. Too few points give a padded bounding rectangle instead. addSegment and
 * computeControlPoints share two fields: lastControl hands each piece's end edge to the next
 * piece, and pendingStart marks the first piece.
 */
package app.ink;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import app.files2.AppUtils;
import app.richtext.StrokePoint;
import com.android.billingclient.api.ShapeResult;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

public final class QuadraticCurveBuilder {
    /**
     * End edge of the last piece built; the next addSegment starts its outline from it, so
     * neighbouring pieces share an edge.
     */
    public ShapeResult lastControl;
    public Path path;
    public float strokeWidth;
    /**
     * Set by beginStroke and cleared inside computeControlPoints; while set, addSegment draws a
     * starting dot and builds its own start edge.
     */
    public boolean pendingStart;

    public QuadraticCurveBuilder() {
        this.path = new Path();
        this.strokeWidth = 30.0f;
        this.pendingStart = true;
    }

    /**
     * Returns null for no points, a rectangle for one or two, and otherwise a copy, so later
     * builds leave the returned path alone.
     */
    public final Path createPath(ArrayList points, float width) {
        if (points.size() <= 0) {
            return null;
        }
        // The rectangle is the points' bounding box, grown by width on every side when either side
        // is shorter than width; e.g. (0,0) and (4,2) with width 10 give (-10,-10) to (14,12).
        if (points.size() < 3) {
            float minX = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            float maxY = -Float.MAX_VALUE;
            float minY = Float.MAX_VALUE;
            Iterator it = points.iterator();
            while (it.hasNext()) {
                PointF point = (PointF) it.next();
                float x = point.x;
                if (minX > x) {
                    minX = x;
                }
                if (maxX < x) {
                    maxX = x;
                }
                float y = point.y;
                if (minY > y) {
                    minY = y;
                }
                if (maxY < y) {
                    maxY = y;
                }
            }
            RectF bounds = new RectF(minX, minY, maxX, maxY);
            if (bounds.width() < width || bounds.height() < width) {
                bounds.inset(-width, -width);
            }
            Path path = new Path();
            path.addRect(bounds, Path.Direction.CW);
            return path;
        }
        this.path = new Path();
        this.strokeWidth = width;
        PointF previous = new PointF(((PointF) points.get(0)).x, ((PointF) points.get(0)).y);
        PointF current = new PointF(((PointF) points.get(0)).x, ((PointF) points.get(0)).y);
        this.path = new Path();
        int size = points.size();
        int index = 0;
        // index is bumped before the test, so index 1 is the first point. Point p1 gives
        // addSegment(p0, p0, p1), since previous and current both start at p0, and each later p_k
        // gives (p_{k-2}, p_{k-1}, p_k).
        while (index < size) {
            Object obj = points.get(index);
            index++;
            PointF point = (PointF) obj;
            if (index == 1) {
                beginStroke(current);
            } else {
                PointF control = new PointF(current.x, current.y);
                current = new PointF(point.x, point.y);
                addSegment(previous, control, current);
                previous = control;
            }
        }
        Path result = new Path();
        result.addPath(this.path);
        return result;
    }

    /**
     * Works like createPath on StrokePoint coordinates, but only a single point gets a rectangle,
     * grown by half the width per side.
     */
    public final Path createPathFromTimedPoints(ArrayList points, float width) {
        if (points.size() <= 0) {
            return null;
        }
        if (points.size() < 2) {
            RectF bounds = AppUtils.boundingRectOfMeasures(points);
            if (bounds.width() < width || bounds.height() < width) {
                float inset = -width / 2.0f;
                bounds.inset(inset, inset);
            }
            Path path = new Path();
            path.addRect(bounds, Path.Direction.CW);
            return path;
        }
        this.path = new Path();
        this.strokeWidth = width;
        PointF previous = new PointF(((StrokePoint) points.get(0)).getX(), ((StrokePoint) points.get(0)).getY());
        PointF current = new PointF(((StrokePoint) points.get(0)).getX(), ((StrokePoint) points.get(0)).getY());
        this.path = new Path();
        int size = points.size();
        int index = 0;
        while (index < size) {
            Object obj = points.get(index);
            index++;
            StrokePoint strokePoint = (StrokePoint) obj;
            if (index == 1) {
                beginStroke(current);
            } else {
                PointF control = new PointF(current.x, current.y);
                current = new PointF(strokePoint.getX(), strokePoint.getY());
                addSegment(previous, control, current);
                previous = control;
            }
        }
        // A two-point stroke gets one more segment between its ends.
        if (points.size() == 2) {
            // For ends a and b the loop emitted only (a, a, b); this adds (a, b, b) so the outline
            // reaches b and gets a cap there.
            PointF first = new PointF(((StrokePoint) CollectionsKt.first(points)).getX(), ((StrokePoint) CollectionsKt.first(points)).getY());
            PointF last = new PointF(((StrokePoint) CollectionsKt.last(points)).getX(), ((StrokePoint) CollectionsKt.last(points)).getY());
            addSegment(first, last, last);
        }
        Path result = new Path();
        result.addPath(this.path);
        return result;
    }

    // Adds one widened, rounded piece of the stroke around the corner point.
    public final void addSegment(PointF start, PointF corner, PointF end) {
        // Each piece ends at this midpoint, and the next call (start = old corner, corner = old
        // end) starts at the same point.
        PointF cornerEndMid = new PointF((corner.x + end.x) / 2, (corner.y + end.y) / 2);
        // First piece: a dot of diameter strokeWidth at the corner, and the bend moves toward end;
        // e.g. (0,0), (0,0), (8,0) put the dot at (0,0) and bend at (2,0).
        if (this.pendingStart) {
            PointF startMid = midpoint(start, cornerEndMid);
            float radius = this.strokeWidth / 2.0f;
            this.path.addOval(new RectF(corner.x - radius, corner.y - radius, corner.x + radius, corner.y + radius), Path.Direction.CW);
            this.path.moveTo(corner.x, corner.y);
            corner = startMid;
        } else {
            start = midpoint(corner, start);
        }
        Path segment = new Path();
        segment.moveTo(start.x, start.y);
        PointF emptyA = new PointF();
        PointF emptyB = new PointF();
        ShapeResult startEdge = new ShapeResult(emptyA, emptyB);
        if (this.pendingStart) {
            // This clears pendingStart and flips its side order; if end equals start it returns
            // early and the end-edge call below clears the flag instead.
            startEdge = computeControlPoints(new ShapeResult(end, start), -this.strokeWidth);
        } else {
            ShapeResult previousEdge = this.lastControl;
            if (previousEdge != null) {
                startEdge = previousEdge;
            }
        }
        float width = this.strokeWidth;
        float midDx = cornerEndMid.x - start.x;
        float midDy = cornerEndMid.y - start.y;
        float cornerDx = corner.x - start.x;
        float cornerDy = corner.y - start.y;
        // Bend points sit half a stroke width either side of the corner, perpendicular to
        // start→midpoint; width equals strokeWidth, so direction (1,0) with width 30 gives (x,
        // y-15) and (x, y+15).
        float midDistance = (float) Math.sqrt(midDy * midDy + midDx * midDx);
        float cornerDistance = (float) Math.sqrt(cornerDy * cornerDy + cornerDx * cornerDx);
        ShapeResult bend;
        if (midDistance == 0.0f) {
            bend = new ShapeResult(new PointF(corner.x, corner.y), new PointF(corner.x, corner.y));
        } else {
            float scaledDx = midDx / midDistance * cornerDistance;
            float scaledDy = midDy / midDistance * cornerDistance;
            float scaledLength = (float) Math.sqrt(scaledDy * scaledDy + scaledDx * scaledDx);
            if (scaledLength == 0.0f || width == 0.0f) {
                bend = new ShapeResult(new PointF(corner.x, corner.y), new PointF(corner.x, corner.y));
            } else {
                float half = width / 2;
                float offsetX = scaledDy / scaledLength / width * half * this.strokeWidth;
                float offsetY = half * (scaledDx / scaledLength / width) * this.strokeWidth;
                bend = new ShapeResult(new PointF(offsetX + corner.x, corner.y - offsetY), new PointF(corner.x - offsetX, offsetY + corner.y), new PointF(0.0f, 0.0f), new PointF(0.0f, 0.0f));
            }
        }
        // The end edge is taken across the corner→midpoint direction at that midpoint, not at end.
        ShapeResult endEdge = computeControlPoints(new ShapeResult(corner, cornerEndMid), this.strokeWidth);
        this.lastControl = endEdge;
        PointF startEdgeA = (PointF) startEdge.a;
        // Outline: start, one side of the start edge, curve via a bend point to the end edge,
        // across it, back via the other bend point, then to start.
        segment.lineTo(startEdgeA.x, startEdgeA.y);
        PointF bendA = (PointF) bend.a;
        PointF endEdgeA = (PointF) endEdge.a;
        segment.quadTo(bendA.x, bendA.y, endEdgeA.x, endEdgeA.y);
        PointF endEdgeB = (PointF) endEdge.b;
        segment.lineTo(endEdgeB.x, endEdgeB.y);
        PointF bendB = (PointF) bend.b;
        PointF startEdgeB = (PointF) startEdge.b;
        segment.quadTo(bendB.x, bendB.y, startEdgeB.x, startEdgeB.y);
        segment.lineTo(start.x, start.y);
        float capDx = endEdgeB.x - endEdgeA.x;
        float capDy = endEdgeB.y - endEdgeA.y;
        // A circle with the end edge as diameter rounds the end and the joint with the next piece.
        float capRadius = (float) Math.sqrt(capDy * capDy + capDx * capDx) / 2;
        PointF capCenter = midpoint((PointF) endEdge.a, endEdgeB);
        float centerX = capCenter.x;
        float centerY = capCenter.y;
        segment.addOval(new RectF(centerX - capRadius, centerY - capRadius, centerX + capRadius, centerY + capRadius), Path.Direction.CW);
        segment.computeBounds(new RectF(), true);
        this.path.addPath(segment);
    }

    // Offsets the edge's end point to both sides, perpendicular to the edge.
    public final ShapeResult computeControlPoints(ShapeResult edge, float offset) {
        // The offset's size cancels (stepX divides by it, half multiplies by it), so only its sign
        // and pendingStart pick the side order. E.g. edge (0,0)→(10,0), strokeWidth 30, positive
        // offset: (10,-15), (10,15), origin, (40,0).
        PointF from = (PointF) edge.a;
        float fromX = from.x;
        float fromY = from.y;
        PointF to = (PointF) edge.b;
        float toX = to.x;
        float toY = to.y;
        float dx = toX - fromX;
        float dy = toY - fromY;
        float length = (float) Math.sqrt(dy * dy + dx * dx);
        if (length == 0.0f) {
            return new ShapeResult(new PointF(toX, toY), new PointF(toX, toY));
        }
        float stepX = dx / length / offset;
        float stepY = dy / length / offset;
        if (this.pendingStart) {
            offset = -offset;
            this.pendingStart = false;
        }
        float half = offset / 2;
        float halfStepY = half * stepY;
        float width = this.strokeWidth;
        float offsetX = halfStepY * width;
        float offsetY = half * stepX * width;
        return new ShapeResult(new PointF(offsetX + toX, toY - offsetY), new PointF(toX - offsetX, offsetY + toY), new PointF(0.0f, 0.0f), new PointF(stepX * offset * width + toX, offset * stepY * width + toY));
    }

    /**
     * Called at a stroke's first point, before any addSegment; that first piece replaces the
     * origin edge with its computed start edge.
     */
    public final void beginStroke(PointF point) {
        float width = this.strokeWidth;
        new RectF(point.x - width, point.y - width, point.x + width, point.y + width);
        this.lastControl = new ShapeResult(new PointF(0.0f, 0.0f), new PointF(0.0f, 0.0f));
        this.pendingStart = true;
    }

    public static PointF midpoint(PointF first, PointF second) {
        return new PointF((first.x + second.x) / 2, (first.y + second.y) / 2);
    }
}
