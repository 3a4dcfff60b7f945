/*
 * Builds and draws a pen stroke's outline as an Android Path made of small rectangles swept along
 * the recorded points. Input arrives through beginStroke, then drawToPoint or extendStroke for
 * each further point. Outside ink mode, each recorded StrokePoint lands on the shared layer, and
 * updatePath appends one closed outline piece to the path field. Pieces are built as PathSegment
 * lists by dotOutline, lineOutline or curveOutline around boundsAround rectangles, then converted
 * by toPath. When isInkActive is true, later points move an end point instead of being appended,
 * and drawing uses buildPath rather than the accumulated path.
 */
package app.ink;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;

import app.copyright.CapStyle;
import app.pagemodel.ShapeFigure;
import app.richtext.Coordinate;
import app.richtext.StrokePoint;
import kotlin.collections.CollectionsKt;

public final class StrokePath extends BasePen
{
    /**
     * Accumulated outline of the current stroke. It is created in beginStroke's non-ink branch and
     * appended to by updatePath; while it is null, updatePath discards its pieces.
     */
    public Path path;

    @Override
    public final Path getPath() {
        // Ink mode and line layers are rebuilt from the points by buildPath. Otherwise a copy of
        // the accumulated path is returned, so a caller that transforms or extends the result
        // leaves this.path untouched.
        if (this.isInkActive() || this.layer.isLine()) {
            return this.buildPath();
        } else if (this.path == null) {
            // No stroke has begun yet, so an empty path is returned rather than null.
            return new Path();
        } else {
            Path copy = new Path();
            Path current = this.path;
            copy.addPath(current);
            return copy;
        }
    }

    @Override
    public final void drawOn(ShapeFigure shapeFigure, Canvas canvas) {
        // Uses the figure's own stroke colour on a fresh Paint; drawWithColor differs only in
        // taking the colour from its argument.
        int strokeColor = shapeFigure.getStrokeColor();
        this.drawWithPaint(shapeFigure, canvas, new Paint(), strokeColor);
    }

    @Override
    public final void drawWithColor(ShapeFigure shapeFigure, Canvas canvas, int i) {
        this.drawWithPaint(shapeFigure, canvas, new Paint(), i);
    }

    /**
     * Configures the given paint in place and leaves it that way; only drawPath restores the
     * settings it changes.
     */
    @Override
    public final void drawWithPaint(ShapeFigure shapeFigure, Canvas canvas, Paint paint, int i) {
        int size = shapeFigure.getPoints().size();
        boolean isTwoPoints;
        // Exactly two points get a square cap below; any other count gets a round one.
        if (size == 2) {
            isTwoPoints = true;
        } else {
            isTwoPoints = false;
        }
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Join.ROUND);
        paint.setStyle(Style.STROKE);
        paint.setColor(i);
        paint.setStrokeWidth(shapeFigure.getFirstScale());
        // Kept in the field so that the StrokePoints recorded while replaying below carry the
        // figure's width.
        this.strokeWidth = shapeFigure.getFirstScale();
        int index = 0;
        Cap cap;
        if (isTwoPoints) {
            cap = Cap.SQUARE;
        } else {
            cap = Cap.ROUND;
        }
        paint.setStrokeCap(cap);
        // Rectangle figures with other than two points are replayed through this pen's own stroke
        // methods. This restarts its stroke state, since beginStroke calls clearPoints and,
        // outside ink mode, replaces path. Every other figure goes to BasePen.drawLayerPath.
        if (shapeFigure.isRect() && !isTwoPoints
        ) {
            // With an empty point list lastIndex is -1, the loop never runs and nothing is drawn.
            int lastIndex = shapeFigure.getPoints().size() - 1;
            Iterator iterator = shapeFigure.getPoints().iterator();
            while (iterator.hasNext()) {
                Coordinate coordinate = (Coordinate) iterator.next();
                if (index == 0) {
                    this.beginStroke(1.0F, new PointF(coordinate.getX(), coordinate.getY()));
                    // A single point is both first and last, so it is drawn straight after
                    // beginStroke.
                    if (lastIndex == 0) {
                        this.drawPath(canvas, paint);
                    }
                }
                else if (index == lastIndex) {
                    // The last point goes through extendStroke, which does not skip duplicates,
                    // and then the whole stroke is drawn once.
                    this.extendStroke(1.0F, new PointF(coordinate.getX(), coordinate.getY()));
                    this.drawPath(canvas, paint);
                }
                else {
                    // Middle points go through drawToPoint, so a point equal to the one recorded
                    // before it is dropped.
                    this.drawToPoint(1.0F, new PointF(coordinate.getX(), coordinate.getY()));
                }
                ++index;
            }
            // Returning here keeps the replayed stroke from being drawn a second time by
            // drawLayerPath.
            return;
        }

        BasePen.drawLayerPath(shapeFigure, canvas, paint);
    }

    @Override
    public final void drawPath(Canvas canvas, Paint paint) {
        // The caller's cap, join, width and style are saved first because both branches below
        // change them.
        Cap cap = paint.getStrokeCap();
        Join join = paint.getStrokeJoin();
        float savedWidth = paint.getStrokeWidth();
        Style style = paint.getStyle();
        // Ink mode strokes the buildPath outline at the paint's current width with square ends.
        // Otherwise BasePen.drawPath runs with fill style and zero stroke width, because the
        // accumulated pieces are already areas.
        if (this.isInkActive()) {
            Path outline = this.buildPath();
            paint.setStrokeCap(Cap.SQUARE);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStyle(Style.STROKE);
            canvas.drawPath(outline, paint);
        } else {
            paint.setStrokeCap(Cap.ROUND);
            paint.setStrokeJoin(Join.ROUND);
            paint.setStrokeWidth(0.0F);
            paint.setStyle(Style.FILL);
            super.drawPath(canvas, paint);
        }
        // Restore the caller's paint settings
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setStrokeWidth(savedWidth);
        paint.setStyle(style);
    }

    @Override
    public final ShapeFigure finishLayer() {
        // Only in ink mode is the layer given figure value 1 before being returned; otherwise it
        // is returned as it is.
        if (this.isInkActive()) {
            ShapeFigure figure = this.layer;
            figure.setFigure(1);
        }
        return this.layer;
    }

    @Override
    public final void beginStroke(float scale, PointF point) {
        // Earlier points are cleared before the first point of the new stroke is recorded.
        clearPoints();
        if (isInkActive()) {
            // Ink mode leaves recording the point to addFirstPoint and does not touch path.
            this.addFirstPoint(point);
        } else {
            this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
            // A fresh path starts with a dot around the point, so a stroke of one point already
            // has an outline. Its size comes from the layer's first scale.
            this.path = new Path();
            float x = point.x;
            float y = point.y;
            PointF center = new PointF(x, y);
            ArrayList segments = dotOutline(this.layer.getFirstScale(), center);
            Path outline = this.toPath(segments);
            Path current = this.path;
            if (current != null) {
                current.addPath(outline);
            }
        }
    }


	/**
	 * Skips a point equal to the last recorded one.
	 */
	@Override public final void drawToPoint(float scale, PointF point) {
		// Compares exact float coordinates with the last layer point. An empty list gives null, so
		// the point is accepted.
		Coordinate last = CollectionsKt.lastOrNull(this.layer.getPoints());
		if (last != null && last.getX() == point.x && last.getY() == point.y) {
			return;
		}
		// In ink mode, once two points exist, further points move the end through
		// setEndPointSnapped instead of being appended.
		if (this.isInkActive()) {
			int size = this.layer.getPoints().size();
			if (size > 1) {
				this.setEndPointSnapped(point);
				return;
			}
		}
		// The point is recorded with the current strokeWidth, and only the newest outline piece is
		// added, not the whole stroke.
		this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
		this.updatePath();
	}


	/**
	 * Works like drawToPoint but without the duplicate check; in ink mode it moves the end with
	 * setEndPoint rather than setEndPointSnapped.
	 */
	@Override
	public final void extendStroke(float scale, PointF point) {
		if (this.isInkActive()) {
			int size = this.layer.getPoints().size();
			if (size > 1) {
				this.setEndPoint(point);
				return;
			}
		}
		this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
		this.updatePath();
	}

	/**
	 * Appends the outline of the newest part of the stroke to the path.
	 */
	public final void updatePath() {

		// A single point has no piece to add; outside ink mode it already has beginStroke's dot.
		int pointCount = this.layer.getPoints().size();
		if (pointCount < 2) {
			return;
		} else {
			int lastIndex = CollectionsKt.getLastIndex(this.layer.getPoints());
			int itemNum = 1;
			// prevIndex is lastIndex - 1; the max matters only for an empty list, which the size
			// check already excludes.
			int prevIndex = Math.max(0, lastIndex - itemNum);
			Coordinate currentPoint = (Coordinate) CollectionsKt.getOrNull(this.layer.getPoints(), lastIndex);
			// With two or more points both indices are in range, so these null checks trip only on
			// a null element.
			if (currentPoint == null) {
				return;
			}

			PointF current = currentPoint.toPointF();
			Coordinate prevPoint = CollectionsKt.getOrNull(this.layer.getPoints(), prevIndex);
			if (prevPoint == null) {
				return;
			} else {
				PointF prev = prevPoint.toPointF();
				// Each piece ends at midpoint(prev, current). The next call uses current as its
				// prev and prev as its beforePrev, so its curve starts at midpoint(beforePrev,
				// prev), which is this end, and consecutive pieces join without gaps.
				PointF mid = BasePen.midpoint(prev, current);
				Path outline;
				// With two points there is nothing earlier to curve from, so a straight piece runs
				// from the first point to the first midpoint.
				if (pointCount == 2) {
					ArrayList lineOutline = lineOutline(layer.getFirstScale(), prev, mid);
					outline = toPath(lineOutline);
					// While path is null, before any non-ink beginStroke, the built piece is
					// dropped.
					Path path = this.path;
					if( path != null ) {
						path.addPath(outline);
					}
				} else {
					// With three or more points, a curve runs from the previous midpoint to the
					// new one with prev as control. For points (0,0), (10,0), (20,10) it bends
					// towards (10,0).
					int before = Math.max(0, lastIndex - 2);
					Coordinate beforePrev = CollectionsKt.getOrNull(this.layer.getPoints(), before);
					if (beforePrev == null) {
						return;
					}

					ArrayList curveSegments = curveOutline(BasePen.midpoint(beforePrev.toPointF(), prev), prev, mid, layer.getFirstScale());
					outline = toPath(curveSegments);
					Path path = this.path;
					if (path != null) {
						path.addPath(outline);
					}
				}
			}
		}
	}

	/**
	 * Returns a closed rectangle from boundsAround, traced top-left, top-right, bottom-right,
	 * bottom-left, back to top-left. For example, scale 10 at (100,100) spans x 98.25 to 101.75
	 * and y 95 to 105.
	 */
	public static ArrayList dotOutline(float scale, PointF center) {
		ArrayList segments = new ArrayList();
		RectF bounds = boundsAround(center.x, center.y, scale);
		PathSegment move = new PathSegment(SegmentType.Move, null, new PointF(bounds.left, bounds.top), null);
		segments.add(move);
		PathSegment line1 = new PathSegment(SegmentType.LineTo, null, new PointF(bounds.right, bounds.top), null);
		segments.add(line1);
		PathSegment line2 = new PathSegment(SegmentType.LineTo, null, new PointF(bounds.right, bounds.bottom), null);
		segments.add(line2);
		PathSegment line3 = new PathSegment(SegmentType.LineTo, null, new PointF(bounds.left, bounds.bottom), null);
		segments.add(line3);
		PathSegment line4 = new PathSegment(SegmentType.LineTo, null, new PointF(bounds.left, bounds.top), null);
		segments.add(line4);
		return segments;
	}

	/**
	 * Returns the outline swept by the boundsAround rectangle moving from start to end; both
	 * rectangles use the same size.
	 */
	public static ArrayList lineOutline(float scale, PointF start, PointF end) {
		float endX = end.x;
		float startX = start.x;
		float dx = endX - startX;
		float endY = end.y;
		float startY = start.y;
		float dy = endY - startY;
		RectF startBounds = boundsAround(startX, startY, scale);
		RectF endBounds = boundsAround(end.x, end.y, scale);
		ArrayList segments = new ArrayList();
		RectF union;
		SegmentType lineTo;
		PathSegment move;
		// Vertical moves, and start equal to end, give the bounding box of both rectangles. For
		// example, scale 10 from (0,0) to (0,20) spans x -1.75 to 1.75 and y -5 to 25.
		if (dx == 0.0F) {
			union = new RectF(startBounds);
			union.union(endBounds.left, endBounds.top);
			union.union(endBounds.right, endBounds.bottom);
			move = new PathSegment(SegmentType.Move, null, new PointF(union.left, union.top), null);
			segments.add(move);
			lineTo = SegmentType.LineTo;
			PathSegment line1 = new PathSegment(lineTo, null, new PointF(union.right, union.top), null);
			segments.add(line1);;
			PathSegment line2 = new PathSegment(lineTo, null, new PointF(union.right, union.bottom), null);
			segments.add(line2);
			PathSegment line3 = new PathSegment(lineTo, null, new PointF(union.left, union.bottom), null);
			segments.add(line3);
			PathSegment line4 = new PathSegment(lineTo, null, new PointF(union.left, union.top), null);
			segments.add(line4);
		} else if (dy == 0.0F) {
			union = new RectF(startBounds);
			union.union(endBounds.left, endBounds.top);
			union.union(endBounds.right, endBounds.bottom);
			move = new PathSegment(SegmentType.Move, null, new PointF(union.left, union.top), null);
			segments.add(move);
			lineTo = SegmentType.LineTo;
			PathSegment line1 = new PathSegment(lineTo, null, new PointF(union.right, union.top), null);
			segments.add(line1);
			PathSegment line2 = new PathSegment(lineTo, null, new PointF(union.right, union.bottom), null);
			segments.add(line2);
			PathSegment line3 = new PathSegment(lineTo, null, new PointF(union.left, union.bottom), null);
			segments.add(line3);
			PathSegment line4 = new PathSegment(lineTo, null, new PointF(union.left, union.top), null);
			segments.add(line4);
		} else if (dx > 0.0F) {
			// Down-right: the outer edges join the top-right corners and the bottom-left corners.
			if (dy > 0.0F) {
				PathSegment line1 = new PathSegment(SegmentType.Move, null, new PointF(startBounds.left, startBounds.top), null);
				segments.add(line1);
				PathSegment line2 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.right, startBounds.top), null);
				segments.add(line2);
				PathSegment line3 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.right, endBounds.top), null);
				segments.add(line3);
				PathSegment line4 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.right, endBounds.bottom), null);
				segments.add(line4);
				PathSegment line5 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.left, endBounds.bottom), null);
				segments.add(line5);
				PathSegment line6 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.left, startBounds.bottom), null);
				segments.add(line6);
				PathSegment line7 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.left, startBounds.top), null);
				segments.add(line7);
			} else {
				// Up-right: the outer edges join the top-left corners and the bottom-right
				// corners.
				PathSegment line1 = new PathSegment(SegmentType.Move, null, new PointF(startBounds.left, startBounds.top), null);
				segments.add(line1);
				PathSegment line2 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.left, endBounds.top), null);
				segments.add(line2);
				PathSegment line3 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.right, endBounds.top), null);
				segments.add(line3);
				PathSegment line4 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.right, endBounds.bottom), null);
				segments.add(line4);
				PathSegment line5 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.right, startBounds.bottom), null);
				segments.add(line5);
				PathSegment line6 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.left, startBounds.bottom), null);
				segments.add(line6);
				PathSegment line7 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.left, startBounds.top), null);
				segments.add(line7);
			}
		} else {
			// Down-left: the outer edges join the bottom-right corners and the top-left corners.
			if (dy > 0.0F) {
				PathSegment line1 = new PathSegment(SegmentType.Move, null, new PointF(startBounds.left, startBounds.top), null);
				segments.add(line1);
				PathSegment line2 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.right, startBounds.top), null);
				segments.add(line2);
				PathSegment line3 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.right, startBounds.bottom), null);
				segments.add(line3);
				PathSegment line4 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.right, endBounds.bottom), null);
				segments.add(line4);
				PathSegment line5 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.left, endBounds.bottom), null);
				segments.add(line5);
				PathSegment line6 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.left, endBounds.top), null);
				segments.add(line6);
				PathSegment line7 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.left, startBounds.top), null);
				segments.add(line7);
			} else {
				// Up-left: the outer edges join the bottom-left corners and the top-right corners.
				PathSegment line1 = new PathSegment(SegmentType.Move, null, new PointF(startBounds.right, startBounds.top), null);
				segments.add(line1);
				PathSegment line2 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.right, startBounds.bottom), null);
				segments.add(line2);
				PathSegment line3 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.left, startBounds.bottom), null);
				segments.add(line3);
				PathSegment line4 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.left, endBounds.bottom), null);
				segments.add(line4);
				PathSegment line5 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.left, endBounds.top), null);
				segments.add(line5);
				PathSegment line6 = new PathSegment(SegmentType.LineTo, null, new PointF(endBounds.right, endBounds.top), null);
				segments.add(line6);
				PathSegment line7 = new PathSegment(SegmentType.LineTo, null, new PointF(startBounds.right, startBounds.top), null);
				segments.add(line7);
			}
		}

		return segments;
	}

	/**
	 * Builds the outline of one quadratic piece. It begins at currentPoint, ends at start and uses
	 * prevPoint as its control point, matching how updatePath passes the previous midpoint, the
	 * previous point and the new midpoint.
	 */
	public static ArrayList curveOutline(PointF currentPoint, PointF prevPoint,
		PointF start, float scale) {
		float endX = start.x;
		float fromX = currentPoint.x;
		float dx = endX - fromX;
		float endY = start.y;
		float fromY = currentPoint.y;
		float dy = endY - fromY;
		// firstDx is the x step from the beginning to the control point, and secondDx the step
		// from the control point to the end. For example, 5 then 5 curves, and 0 then 0 curves; 5
		// then -3, 0 then 5 and 5 then 0 fall back to a straight outline.
		float firstDx = prevPoint.x - fromX;
		float secondDx = start.x - prevPoint.x;
		// Curved only while the horizontal direction does not reverse at the middle point
		if (firstDx == secondDx || firstDx > 0.0F && secondDx > 0.0F || firstDx < 0.0F && secondDx < 0.0F) {
			// All three rectangles share one size. Each curved side below is therefore the centre
			// curve shifted by a fixed corner offset, and both curved sides stay parallel to it.
			RectF fromBounds = boundsAround(currentPoint.x, currentPoint.y, scale);
			RectF toBounds = boundsAround(start.x, start.y, scale);
			RectF controlBounds = boundsAround(prevPoint.x, prevPoint.y, scale);
			ArrayList segments = new ArrayList();
			if (dx != 0.0F && dy != 0.0F) {
				if (dx > 0.0F) {
					// Down-right: the same corners as lineOutline's case, but the top-right and
					// bottom-left sides are curves through the control rectangle's matching
					// corners.
					if (dy > 0.0F) {
						PathSegment move = new PathSegment(SegmentType.Move, null, new PointF(fromBounds.left, fromBounds.top), null);
						segments.add(move);
						PathSegment line1 = new PathSegment(SegmentType.LineTo, null, new PointF(fromBounds.right, fromBounds.top), null);
						segments.add(line1);
						PointF curveStart = new PointF(fromBounds.right, fromBounds.top);
						PointF curvePoint = new PointF(toBounds.right, toBounds.top);
						PointF curveControl = new PointF(controlBounds.right, controlBounds.top);
						// BezierTo keeps the end corner as point and the control corner as
						// control2, which are what toPath reads for quadTo.
						PathSegment curve = new PathSegment(SegmentType.BezierTo, curveStart, curvePoint, curveControl);
						segments.add(curve);
						PathSegment line2 = new PathSegment(SegmentType.LineTo, null, new PointF(toBounds.right, toBounds.bottom), null);
						segments.add(line2);
						PathSegment line3 = new PathSegment(SegmentType.LineTo, null, new PointF(toBounds.left, toBounds.bottom), null);
						segments.add(line3);
						PointF secondStart = new PointF(toBounds.left, toBounds.bottom);
						curvePoint = new PointF(fromBounds.left, fromBounds.bottom);
						curveControl = new PointF(controlBounds.left, controlBounds.bottom);
						curve = new PathSegment(SegmentType.BezierTo, secondStart, curvePoint, curveControl);
						segments.add(curve);
						PathSegment line4 = new PathSegment(SegmentType.LineTo, null, new PointF(fromBounds.left, fromBounds.top), null);
						segments.add(line4);
					} else {
						// Up-right: the curved sides run through the top-left and bottom-right
						// corners.
						PathSegment move = new PathSegment(SegmentType.Move, null, new PointF(fromBounds.left, fromBounds.top), null);
						segments.add(move);
						PointF curveStart = new PointF(fromBounds.left, fromBounds.top);
						PointF curvePoint = new PointF(toBounds.left, toBounds.top);
						PointF curveControl = new PointF(controlBounds.left, controlBounds.top);
						PathSegment curve = new PathSegment(SegmentType.BezierTo, curveStart, curvePoint, curveControl);
						segments.add(curve);
						PathSegment line1 = new PathSegment(SegmentType.LineTo, null, new PointF(toBounds.right, toBounds.top), null);
						segments.add(line1);
						PathSegment line2 = new PathSegment(SegmentType.LineTo, null, new PointF(toBounds.right, toBounds.bottom), null);
						segments.add(line2);
						PointF secondStart = new PointF(toBounds.right, toBounds.bottom);
						curvePoint = new PointF(fromBounds.right, fromBounds.bottom);
						curveControl = new PointF(controlBounds.right, controlBounds.bottom);
						curve = new PathSegment(SegmentType.BezierTo, secondStart, curvePoint, curveControl);
						segments.add(curve);
						PathSegment line3 = new PathSegment(SegmentType.LineTo, null, new PointF(fromBounds.left, fromBounds.bottom), null);
						segments.add(line3);
						PathSegment line4 = new PathSegment(SegmentType.LineTo, null, new PointF(fromBounds.left, fromBounds.top), null);
						segments.add(line4);
					}
				} else if (dy > 0.0F) {
					// Down-left: the curved sides run through the bottom-right and top-left
					// corners. The final curve ends on the starting corner, so toPath's close adds
					// no extra edge.
					PathSegment move = new PathSegment(SegmentType.Move, null, new PointF(fromBounds.left, fromBounds.top), null);
					segments.add(move);
					PathSegment line1 = new PathSegment(SegmentType.LineTo, null, new PointF(fromBounds.right, fromBounds.top), null);
					segments.add(line1);
					PathSegment line2 = new PathSegment(SegmentType.LineTo, null, new PointF(fromBounds.right, fromBounds.bottom), null);
					segments.add(line2);
					PointF curveStart = new PointF(fromBounds.right, fromBounds.bottom);
					PointF curvePoint = new PointF(toBounds.right, toBounds.bottom);
					PointF curveControl = new PointF(controlBounds.right, controlBounds.bottom);
					PathSegment curve = new PathSegment(SegmentType.BezierTo, curveStart, curvePoint, curveControl);
					segments.add(curve);
					PathSegment line3 = new PathSegment(SegmentType.LineTo, null, new PointF(toBounds.left, toBounds.bottom), null);
					segments.add(line3);
					PathSegment line4 = new PathSegment(SegmentType.LineTo, null, new PointF(toBounds.left, toBounds.top), null);
					segments.add(line4);
					PointF secondStart = new PointF(toBounds.left, toBounds.top);
					PointF secondPoint = new PointF(fromBounds.left, fromBounds.top);
					PointF secondControl = new PointF(controlBounds.left, controlBounds.top);
					PathSegment secondCurve = new PathSegment(SegmentType.BezierTo, secondStart, secondPoint, secondControl);
					segments.add(secondCurve);
				} else {
					// Up-left: the curved sides run through the bottom-left and top-right corners.
					PathSegment move = new PathSegment(SegmentType.Move, null, new PointF(fromBounds.right, fromBounds.top), null);
					segments.add(move);
					PathSegment line1 = new PathSegment(SegmentType.LineTo, null, new PointF(fromBounds.right, fromBounds.bottom), null);
					segments.add(line1);
					PathSegment line2 = new PathSegment(SegmentType.LineTo, null, new PointF(fromBounds.left, fromBounds.bottom), null);
					segments.add(line2);
					PointF curveStart = new PointF(fromBounds.left, fromBounds.bottom);
					PointF curvePoint = new PointF(toBounds.left, toBounds.bottom);
					PointF curveControl = new PointF(controlBounds.left, controlBounds.bottom);
					PathSegment curve = new PathSegment(SegmentType.BezierTo, curveStart, curvePoint, curveControl);
					segments.add(curve);
					PathSegment line3 = new PathSegment(SegmentType.LineTo, null, new PointF(toBounds.left, toBounds.top), null);
					segments.add(line3);
					PathSegment line4 = new PathSegment(SegmentType.LineTo, null, new PointF(toBounds.right, toBounds.top), null);
					segments.add(line4);
					PointF secondStart = new PointF(toBounds.right, toBounds.top);
					PointF secondPoint = new PointF(fromBounds.right, fromBounds.top);
					PointF secondControl = new PointF(controlBounds.right, controlBounds.top);
					PathSegment secondCurve = new PathSegment(SegmentType.BezierTo, secondStart, secondPoint, secondControl);
					segments.add(secondCurve);
				}
			} else {
				// When dx or dy is zero the overall move is vertical or horizontal, so lineOutline
				// draws the piece straight even if the control point lies off that line.
				ArrayList straight = lineOutline(scale, currentPoint, start);
				segments = straight;
			}

			return segments;
		}
		// When the x direction reverses, the control point is ignored and the piece becomes a
		// straight sweep.
		ArrayList straight = lineOutline(scale, currentPoint, start);
		return straight;
	}

	/**
	 * Rectangle of height {@code size} centred on (x, y), 0.35 of the half height wide on each side.
	 */
	public static RectF boundsAround(float x, float y, float size) {
		// For example, size 10 at (0,0) gives left -1.75, top -5, right 1.75 and bottom 5: a tall,
		// narrow tip that does not rotate with the stroke direction.
		float halfWidth = size / 2.0F * 0.35F;
		float halfHeight = size / 2.0F;
		return new RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
	}

	/**
	 * Replays a segment list into a new Path; an empty list yields an empty path.
	 */
	public static android.graphics.Path toPath(ArrayList segments) {
		android.graphics.Path path = new android.graphics.Path();
		Iterator i = segments.iterator();
		while (i.hasNext()) {
			PathSegment segment = (PathSegment) i.next();
			// Dispatch uses SegmentType's ordinal, so it depends on the order its constants are
			// declared in: 0 moves, 1 draws a line and 2 draws a curve. Any further constant is
			// ignored.
			int ordinal = segment.type.ordinal();
			PointF point = segment.point;
			switch (ordinal) {
                case 0:
                    path.moveTo(point.x, point.y);
                    break;
                case 1:
                    path.lineTo(point.x, point.y);
                    break;
                case 2:
                    // A curve segment becomes a quadratic curve with control2 as its control point
                    PointF control = segment.control2;
                    if (control != null) {
                        path.quadTo(control.x, control.y, point.x, point.y);
                    } else {
                        path.lineTo(point.x, point.y);
                    }
                    break;
                default:
                    break;
			}
		}
		// Closes the last contour back to its Move point, so the outline is a sealed shape even if
		// its list stops short of the start.
		path.close();
		return path;
	}
}
