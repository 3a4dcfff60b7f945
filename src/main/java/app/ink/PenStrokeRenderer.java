/*
 * Turns pen input into a filled outline Path whose width follows the pen's speed and, when
 * enabled, stylus pressure. beginStroke and startStroke reset the width state and record the first
 * point. extendStroke, drawToPoint and strokePoints then feed addStrokePoint, which smooths the
 * speed, asks computeWidth for a width, stores a StrokePoint on the layer and appends one outline
 * piece through addSegment. addSegment builds that piece from computeEdgeControls and
 * computeJoinControls and adds it to the shared path field. onStrokeEnd merges the points bunched
 * at the stroke's end and replays the stroke, and drawWithPaint rebuilds the outline from the
 * layer's stored points.
 */
package app.ink;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import com.android.billingclient.api.ShapeResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import app.pagemodel.ShapeFigure;

import app.constants.LayoutMetrics;

import smoothpensettings.SmoothPenSettings;

import app.stroke.HookPointInfo;

import app.settings.AppSettings;

import app.richtext.StrokePoint;

import app.copyright.CapStyle;
import app.copyright.PenType;

public final class PenStrokeRenderer extends BasePen {
    /**
     * Speed after exponential smoothing. startStroke resets it to 0 and addStrokePoint updates it
     * on every point.
     */
    public float filteredSpeed;
    /**
     * Width of the most recent point. computeWidth moves it toward a target by limited steps, and
     * addStrokePoint resyncs it from the layer's last StrokePoint.
     */
    public float currentWidth;
    /**
     * Edge points left by the previous addSegment call. When no cap is pending, they become the
     * starting edge of the next piece so neighbouring pieces share their boundary.
     */
    public ShapeResult lastSegment;
    /**
     * Width of the last point added. drawToPoint uses an eighth of it as its dead zone.
     */
    public float lastWidth;
    /**
     * Counts width computations since startStroke. It chooses how far a single step may change the
     * width.
     */
    public int stepCount;
    /**
     * Last change applied to currentWidth. A new change of the opposite sign is dropped so the
     * width does not wobble.
     */
    public float lastDelta;
    /**
     * Set once the pen keeps reporting full pressure. After that, computeWidth falls back to
     * speedWidth until the next startStroke.
     */
    public boolean ignorePressure;
    public int fullPressureCount;

    /**
     * Accumulated outline of the stroke. startStroke, strokePoints, onStrokeEnd and drawWithPaint
     * each replace it with a new Path.
     */
    public Path path = new Path();

    /**
     * Raw input points, kept in step with pressures. onStrokeEnd requires both lists to have the
     * same last index.
     */
    public final ArrayList points = new ArrayList<>();
    public final ArrayList pressures = new ArrayList<>();

    /**
     * Refreshed from the view settings on each beginStroke.
     */
    public boolean usePressure = true;
    /**
     * Divides every grow and shrink step. startStroke resets it to 1.
     */
    public float stepDivisor = 1.0f;
    /**
     * Floor for pressure-driven widths. startStroke sets it to strokeWidth / 8, for example 3 for
     * a width of 24.
     */
    public float pressureMinWidth = 2.0f;
    /**
     * startStroke sets this to strokeWidth / 3.5 in smooth mode and to strokeWidth / 12 otherwise.
     * For a width of 24 that gives about 6.86 or 2.
     */
    public float minWidth = 2.0f;
    public float maxWidth = 20.0f;

    /**
     * Weight of the newest speed sample outside smooth mode. The old filtered speed keeps the
     * remaining 0.6.
     */
    public final float speedSmoothing;

    /**
     * True while the next segment must open with a round cap. The first computeEdgeControls call
     * that reaches its main branch clears it.
     */
    public boolean needsCap;

    public PointF lastPoint;

    public PenStrokeRenderer() {
        speedSmoothing = 0.4f;
        needsCap = true;
        lastPoint = new PointF();
    }

    /**
     * Clamps to the range [1, max]. Zero and negative values give 1, and an infinite value from a
     * zero distance gives max. With max 20: 20/4 gives 5, 20/40 gives 1, and 20/0 gives 20.
     */
    public static float clampMagnitude(float value, float max) {
        if (value < 1.0f) {
            return 1.0f;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    public static float distance(PointF from, PointF to) {
        float dx = to.x - from.x;
        float dy = to.y - from.y;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Returns two points on either side of point, perpendicular to the segment's direction and
     * width / 2 away. The magnitude cancels out of the offset. For a segment along +x with width
     * 10 and point (5,5), the result is (5,0) and (5,10). A zero-length segment, a point at the
     * segment start, or a zero magnitude collapse both results onto point.
     */
    public static ShapeResult computeJoinControls(ShapeResult segment, PointF point, float magnitude, float width) {
        PointF start = (PointF) segment.a;
        float startX = start.x;
        float startY = start.y;
        PointF end = (PointF) segment.b;
        float dx = end.x - startX;
        float dy = end.y - startY;
        float pointX = point.x;
        float pointY = point.y;
        float px = pointX - startX;
        float py = pointY - startY;
        float segmentLength = (float) Math.sqrt(dy * dy + dx * dx);
        float pointDistance = (float) Math.sqrt(py * py + px * px);
        if (segmentLength == 0.0f) {
            return new ShapeResult(new PointF(pointX, pointY), new PointF(pointX, pointY));
        }
        float projX = dx / segmentLength * pointDistance;
        float projY = dy / segmentLength * pointDistance;
        float projLength = (float) Math.sqrt(projY * projY + projX * projX);
        if (projLength == 0.0f || magnitude == 0.0f) {
            return new ShapeResult(new PointF(pointX, pointY), new PointF(pointX, pointY));
        }
        float half = magnitude / 2;
        float offsetX = projY / projLength / magnitude * half * width;
        float offsetY = half * (projX / projLength / magnitude) * width;
        PointF first = new PointF(pointX + offsetX, pointY - offsetY);
        PointF second = new PointF(pointX - offsetX, pointY + offsetY);
        return new ShapeResult(first, second, new PointF(0.0f, 0.0f), new PointF(0.0f, 0.0f));
    }

    /**
     * Speed-only width. The target is maxWidth / (speed + 1), clamped to at most one grow step
     * above and one shrink step below the current width. Early steps shrink more slowly and damp
     * the speed. For example, with max 20, min 2, step 5, speed 3 and current 20: grow and shrink
     * are both 2.25, the target is 5, and the result is clamped to 17.75.
     */
    public final float speedWidth(float speed, float moved) {
        int step = stepCount + 1;
        stepCount = step;
        float width = this.currentWidth;
        float max = this.maxWidth;
        // A width already above 90 % of max is kept while the pen moves less than that width. This
        // early return leaves lastDelta unchanged.
        if (width > 0.9f * max && moved < width) {
            return width;
        }
        float range = max - minWidth;
        float divisor = stepDivisor;
        float growStep = range / 8.0f / divisor;
        float shrinkStep;
        if (step < 3) {
            speed *= 0.2f;
            shrinkStep = range / 32.0f / divisor;
        } else if (step >= 5) {
            shrinkStep = growStep;
        } else {
            speed *= 0.6f;
            shrinkStep = range / 16.0f / divisor;
        }
        float upper = Math.min(max, width + growStep);
        float lower = Math.max(minWidth, this.currentWidth - shrinkStep);
        float result = Math.min(upper, Math.max(this.maxWidth / (speed + 1), lower));
        float previous = this.currentWidth;
        float delta = result - previous;
        // keep the width steady instead of reversing direction
        if (delta > 0.0f && lastDelta < 0.0f || delta < 0.0f && lastDelta > 0.0f) {
            result = previous;
        }
        lastDelta = result - previous;
        this.currentWidth = result;
        return result;
    }

    /**
     * Appends to both parallel lists, so each point keeps its own pressure at the same index.
     */
    public final void addPoint(TimedPoint point, float pressure) {
        points.add(point);
        pressures.add(Float.valueOf(pressure));
    }

    /**
     * Appends one outline piece. In both callers, lastWidth is the newest point's width, prevWidth
     * the previous point's width and nextWidth the width before that. Each piece runs from a
     * midpoint next to the older point to the midpoint between prevPoint and nextPoint, curving
     * around prevPoint.
     */
    public final void addSegment(PointF lastPoint, PointF prevPoint, PointF nextPoint, float lastWidth, float prevWidth, float nextWidth) {
        PointF join = BasePen.midpoint(nextPoint, prevPoint);
        // On the first piece, a circle of diameter lastWidth is drawn at prevPoint as the start
        // cap. The piece then begins from a midpoint, so it overlaps the cap.
        if (this.needsCap) {
            PointF mid = BasePen.midpoint(lastPoint, join);
            float half = lastWidth / 2.0f;
            RectF capRect = new RectF(prevPoint.x - half, prevPoint.y - half, prevPoint.x + half, prevPoint.y + half);
            this.path.addOval(capRect, Path.Direction.CW);
            this.path.moveTo(prevPoint.x, prevPoint.y);
            prevPoint = mid;
        } else {
            lastPoint = BasePen.midpoint(prevPoint, lastPoint);
        }
        Path segmentPath = new Path();
        segmentPath.moveTo(lastPoint.x, lastPoint.y);
        ShapeResult fromCurve = new ShapeResult(new PointF(), new PointF());
        float width = (prevWidth + lastWidth) / 2;
        float nw = (nextWidth + lastWidth) / 2;
        if (this.needsCap) {
            float front = clampMagnitude(maxWidth / distance(nextPoint, lastPoint), maxWidth);
            // The negative magnitude points the edge backward. Because needsCap is still set,
            // computeEdgeControls flips the sign again and clears the flag, so the later toNext
            // call takes the normal branch.
            fromCurve = computeEdgeControls(new ShapeResult(nextPoint, lastPoint), -front, lastWidth, width);
        } else {
            ShapeResult previous = this.lastSegment;
            if (previous != null) {
                fromCurve = previous;
            }
        }
        float curJoinMag = clampMagnitude(maxWidth / distance(lastPoint, prevPoint), maxWidth);
        // These side points at prevPoint act as the control points of both quadratic edges.
        ShapeResult join2 = computeJoinControls(new ShapeResult(lastPoint, join), prevPoint, curJoinMag, width);

        float toNextMag = clampMagnitude(maxWidth / distance(prevPoint, join), maxWidth);
        ShapeResult toNext = computeEdgeControls(new ShapeResult(prevPoint, join), toNextMag, lastWidth, nw);

        // Saved so the next piece starts exactly where this one ends.
        this.lastSegment = toNext;

        // Traces one side forward and the other side back, closing the piece at its start.
        PointF fromStart = (PointF) fromCurve.a;
        segmentPath.lineTo(fromStart.x, fromStart.y);
        PointF joinStart = (PointF) join2.a;
        PointF toNextStart = (PointF) toNext.a;
        segmentPath.quadTo(joinStart.x, joinStart.y, toNextStart.x, toNextStart.y);
        PointF toNextEnd = (PointF) toNext.b;
        segmentPath.lineTo(toNextEnd.x, toNextEnd.y);
        PointF joinEnd = (PointF) join2.b;
        PointF fromEnd = (PointF) fromCurve.b;
        segmentPath.quadTo(joinEnd.x, joinEnd.y, fromEnd.x, fromEnd.y);
        segmentPath.lineTo(lastPoint.x, lastPoint.y);

        // A circle across the end edge rounds the joint with the following piece.
        float capRadius = distance((PointF) toNext.a, toNextEnd) / 2;
        PointF capCenter = BasePen.midpoint((PointF) toNext.a, toNextEnd);
        RectF capBounds = new RectF(capCenter.x - capRadius, capCenter.y - capRadius,
                capCenter.x + capRadius, capCenter.y + capRadius);
        segmentPath.addOval(capBounds, Path.Direction.CW);
        segmentPath.computeBounds(new RectF(), true);
        this.path.addPath(segmentPath);
    }

    /**
     * Returns two points at the segment end, width / 2 to each side, and a point averageWidth
     * beyond the end along the segment. The size of magnitude cancels, but its sign chooses the
     * direction. For (0,0) to (10,0), magnitude 5, widths 4 and 8 and no cap: (10,-2), (10,2) and
     * (16,0). A zero-length segment returns the end twice and leaves needsCap set.
     */
    public final ShapeResult computeEdgeControls(ShapeResult segment, float magnitude, float width, float otherWidth) {
        PointF start = (PointF) segment.a;
        PointF end = (PointF) segment.b;
        float endX = end.x;
        float endY = end.y;
        float dx = endX - start.x;
        float dy = endY - start.y;
        float length = (float) Math.sqrt(dy * dy + dx * dx);
        if (length == 0.0f) {
            return new ShapeResult(new PointF(endX, endY), new PointF(endX, endY));
        }
        float unitX = dx / length / magnitude;
        float unitY = dy / length / magnitude;
        // The sign flip happens after the unit vector is divided by the original magnitude. So
        // with a cap, a negative magnitude yields offsets and a tip on the reverse side.
        if (needsCap) {
            magnitude = -magnitude;
            needsCap = false;
        }
        float half = magnitude / 2;
        float offsetX = half * unitY * width;
        float offsetY = half * unitX * width;
        float secondX = endX - offsetX;
        float secondY = offsetY + endY;
        float averageWidth = (width + otherWidth) / 2;
        float tipX = unitX * magnitude * averageWidth + endX;
        float tipY = magnitude * unitY * averageWidth + endY;
        PointF first = new PointF(endX + offsetX, endY - offsetY);
        PointF second = new PointF(secondX, secondY);
        PointF unused = new PointF(0.0f, 0.0f);
        PointF tip = new PointF(tipX, tipY);
        return new ShapeResult(first, second, unused, tip);
    }

    /**
     * Clears the stored previous edge and arms the round cap, so the next addSegment call starts a
     * fresh outline.
     */
    public final void resetCap(float width, PointF point) {
        float left = point.x - width;
        float top = point.y - width;
        new RectF(left, top, point.x + width, point.y + width);
        lastSegment = new ShapeResult(new PointF(0.0f, 0.0f), new PointF(0.0f, 0.0f));
        needsCap = true;
    }

    /**
     * Picks a width by mode. Smooth mode uses speed, distance and factor. Otherwise, pressure mode
     * blends pressure with speed, and speedWidth handles the rest. The chosen value becomes
     * currentWidth.
     */
    public final float computeWidth(float speed, float moved, float pressure, long elapsed, float factor) {
        float min;
        if (SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen) {
            float clampedSpeed = Math.min(5.0f, speed);
            // The step is moved / 12, kept between 1 and an eighth of the width range, and then
            // capped at the screen density.
            float step = Math.max(1.0f, Math.min((this.maxWidth - this.minWidth) / 8.0f, moved / 12.0f));
            float density = LayoutMetrics.density;
            if (step > density) {
                step = density;
            }
            float width = this.currentWidth;
            // Near full width with little movement, the width creeps by only 0.33.
            if (width > this.maxWidth * 0.9f && moved < Math.max(0.5f, elapsed / 24.0f) * width) {
                step = 0.33f;
            }
            if (elapsed < 11L) {
                step *= 0.66f;
            }
            float upper = Math.min(this.maxWidth, this.currentWidth + step);
            float lower = Math.max(this.minWidth, this.currentWidth - step);
            // The divisor is 0.7 + 0.6 × speed, never below 1. For example, speed 2 gives maxWidth
            // / 1.9, and speed 0.5 gives maxWidth.
            min = Math.min(upper, Math.max(this.maxWidth / Math.max(1.0f, 1.3f * clampedSpeed + (1.0f - clampedSpeed) * 0.7f), lower));
            float previous = this.currentWidth;
            float delta = min - previous;
            if (delta > 0.0f && lastDelta < 0.0f || delta < 0.0f && lastDelta > 0.0f) {
                min = previous;
            }
            if (factor != 1.0f) {
                // factor can thin the width, but never below 90 % of the lower step bound. With
                // min 10, lower 9 and factor 0.8, this gives 8.1.
                min = Math.max(min * factor, lower * 0.9f);
            }
            lastDelta = min - this.currentWidth;
            this.currentWidth = min;
        } else if (usePressure) {
            if (ignorePressure) {
                min = speedWidth(speed, moved);
            } else {
                // The pre-increment makes the call from startStroke step 1. That call takes the
                // unclamped path below.
                int step = ++this.stepCount;
                if (pressure == 1.0f) {
                    int fullCount = ++fullPressureCount;
                    // a pen that keeps reporting full pressure is treated as pressure-less
                    if (step > 4 && fullCount > 3) {
                        ignorePressure = true;
                    }
                }
                // Pressure is divided by the speed clamped to [0.66, 1.33], then raised by 0.1 and
                // capped at 1. Pressure 0.5 at speed 1 gives 0.6 of maxWidth, and at speed 0.3
                // gives about 0.86.
                float ratio = Math.min(pressure / Math.min(1.33f, Math.max(0.66f, speed)) + 0.1f, 1.0f);
                float target = this.maxWidth * ratio;
                min = Math.max(pressureMinWidth, target);
                float width = this.currentWidth;
                float delta = min - width;
                if (delta > 0.0f && lastDelta < 0.0f || delta < 0.0f && lastDelta > 0.0f) {
                    min = width;
                }
                int count = this.stepCount;
                // On the first step the target is taken as it is, and no direction is remembered.
                if (count < 2) {
                    lastDelta = 0.0f;
                } else {
                    float growStep;
                    float shrinkStep;
                    // Steps 2–3 allow a thirty-second of the range per step, steps 4–5 a
                    // sixteenth, and later steps a twelfth. With max 24, pressure minimum 3 and
                    // min 2, step 6 can grow 1.75 or shrink about 1.83.
                    if (count < 4) {
                        float max = this.maxWidth;
                        float divisor = stepDivisor;
                        growStep = (max - pressureMinWidth) / 32.0f / divisor;
                        shrinkStep = (max - this.minWidth) / 32.0f / divisor;
                    } else if (count >= 6) {
                        float max = this.maxWidth;
                        float divisor = stepDivisor;
                        growStep = (max - pressureMinWidth) / 12.0f / divisor;
                        shrinkStep = (max - this.minWidth) / 12.0f / divisor;
                    } else {
                        float max = this.maxWidth;
                        float divisor = stepDivisor;
                        growStep = (max - pressureMinWidth) / 16.0f / divisor;
                        shrinkStep = (max - this.minWidth) / 16.0f / divisor;
                    }
                    min = Math.min(Math.min(this.maxWidth, width + growStep), Math.max(min, Math.max(this.minWidth, this.currentWidth - shrinkStep)));
                    lastDelta = min - this.currentWidth;
                }
                this.currentWidth = min;
            }
        } else {
            min = speedWidth(speed, moved);
        }
        return min;
    }

    @Override
    public final void clearPoints() {
        // Empties the layer's points and both local lists together, keeping their indices aligned.
        this.layer.getPoints().clear();
        this.points.clear();
        this.pressures.clear();
    }

    @Override
    public final Path getPath() {
        // During ink mode or for a line layer, the path comes from buildPath. Otherwise, a new
        // Path holding the outline is returned, separate from the field.
        if (isInkActive() || this.layer.isLine()) {
            return buildPath();
        }
        Path path = new Path();
        path.addPath(this.path);
        return path;
    }

    @Override
    public final void drawOn(ShapeFigure layer, Canvas canvas) {
        int color = layer.getStrokeColor();
        drawWithPaint(layer, canvas, new Paint(), color);
    }

    @Override
    public final void drawWithColor(ShapeFigure layer, Canvas canvas, int color) {
        drawWithPaint(layer, canvas, new Paint(), color);
    }

    @Override
    public final void drawWithPaint(ShapeFigure layer, Canvas canvas, Paint paint, int color) {
        Intrinsics.checkNotNull(canvas, "canvas");
        Intrinsics.checkNotNull(paint, "paint");
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        if (SmoothPenSettings.strokeOnly) {
            paint.setStrokeWidth(1.0f);
            paint.setStyle(Paint.Style.STROKE);
        }
        // Layers with exactly two points, or layers that are not rects, are drawn by
        // drawLayerPath. Only the remaining layers are rebuilt here.
        if (layer.getPoints().size() == 2 || !layer.isRect()) {
            BasePen.drawLayerPath(layer, canvas, paint);
            return;
        }
        List<StrokePoint> points = layer.getPoints();
        PointF olderPoint = new PointF(points.get(0).getX(), points.get(0).getY());
        PointF currentPoint = new PointF(points.get(0).getX(), points.get(0).getY());
        // The rebuild replaces the field, so the live outline is overwritten by the stored one.
        this.path = new Path();
        int size = points.size();
        for (int i = 0; i < size; i++) {
            StrokePoint current = points.get(i);
            if (i == 0) {
                resetCap(current.getWidth(), currentPoint);
            } else {
                PointF previousPoint = new PointF(currentPoint.x, currentPoint.y);
                currentPoint = new PointF(current.getX(), current.getY());
                int currentIndex = i < 0 ? 0 : i;
                // Indices are clamped at 0, so at i = 1 both earlier widths come from point 0.
                int prevIndex = (currentIndex - 1) < 0 ? 0 : currentIndex - 1;
                int prev2Index = (currentIndex - 2) < 0 ? 0 : currentIndex - 2;
                addSegment(olderPoint, previousPoint, currentPoint, layer.getPoints().get(currentIndex).getWidth(),
                        layer.getPoints().get(prevIndex).getWidth(), layer.getPoints().get(prev2Index).getWidth());
                olderPoint = previousPoint;
            }
        }
        canvas.drawPath(this.path, paint);
    }

    @Override
    public final ShapeFigure finishLayer() {
        // In ink mode the layer's figure and mode are both set to 1 before it is returned.
        if (isInkActive()) {
            ShapeFigure figure = this.layer;
            figure.setFigure(1);
            ShapeFigure figure2 = this.layer;
            figure2.setMode(1);
        }
        return this.layer;
    }

    @Override
    public final void beginStroke(float pressure, PointF point) {
        // Reading the setting here means a change takes effect only at the next stroke.
        this.usePressure = AppSettings.viewSettings.getUseStylusPressure();
        clearPoints();
        if (isInkActive()) {
            addFirstPoint(point);
            return;
        }
        // Outside ink mode the first point goes through startStroke, which resets every width and
        // speed field.
        startStroke(new TimedPoint(point.x, point.y), pressure);
    }

    @Override
    public final void extendStroke(float pressure, PointF point) {
        // Once ink mode has two points, further moves only move the end point.
        if (isInkActive() && this.layer.getPoints().size() > 1) {
            setEndPoint(point);
            return;
        }
        // Seeding an empty list gives addStrokePoint an entry to read at index 0. Its
        // unconditional get would otherwise fail.
        if (this.points.size() == 0) {
            addPoint(new TimedPoint(point.x, point.y), pressure);
        }
        if (this.layer.getPoints().size() == 0) {
            this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.currentWidth));
        }
        addStrokePoint(new TimedPoint(point.x, point.y), pressure, 1.0f);
    }

    @Override
    public final void drawToPoint(float pressure, PointF point) {
        if (isInkActive() && this.layer.getPoints().size() > 1) {
            setEndPointSnapped(point);
            return;
        }
        // The dead zone is a square of half-side lastWidth / 8. With lastWidth 16, a move of 1.5
        // in x and y is dropped. If lastWidth is 0 the square is empty, so no move is dropped.
        float margin = this.lastWidth / 8.0f;
        PointF last = this.lastPoint;
        // ignore moves that stay too close to the previous point
        if (new RectF(last.x - margin, last.y - margin, last.x + margin, last.y + margin).contains(point.x, point.y)) {
            return;
        }
        if (this.points.size() == 0) {
            addPoint(new TimedPoint(point.x, point.y), pressure);
        }
        if (this.layer.getPoints().size() == 0) {
            this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.currentWidth));
        }
        addStrokePoint(new TimedPoint(point.x, point.y), pressure, 1.0f);
    }

    @Override
    public final void strokePoints(ArrayList hookPoints) {
        // Fewer than three points, or ink mode, leaves the current outline untouched.
        if (hookPoints.size() < 3) {
            return;
        }
        if (isInkActive()) {
            return;
        }
        // Replays the given points from scratch: the first one restarts the width state, and the
        // rest are added with factor 1.
        this.path = new Path();
        clearPoints();
        hookPoints.size();
        int i = 0;
        for (HookPointInfo hookPointInfo : (ArrayList<HookPointInfo>) hookPoints) {
            TimedPoint timedPoint = hookPointInfo.timedPoint;
            float pressure = hookPointInfo.pressure;
            if (i == 0) {
                startStroke(timedPoint, pressure);
            } else {
                addStrokePoint(timedPoint, pressure, 1.0f);
            }
            i++;
        }
    }

    /**
     * Merges the points that gathered at the end of the stroke into one and redraws the stroke.
     */
    @Override
    public final void onStrokeEnd() {
        if (isInkActive()) {
            return;
        }
        ArrayList points = this.points;
        int size = points.size();
        // Runs only with at least five points whose list matches the pressure list. Any other case
        // falls through to the failure log at the end.
        if (size >= 5) {
            int lastIndex = CollectionsKt.getLastIndex(points);
            ArrayList pressures = this.pressures;
            if (lastIndex == CollectionsKt.getLastIndex(pressures)) {
                Log.d("PenCorrection", "try tail rearrange");
                ArrayList tail = new ArrayList<>();
                ArrayList corrected = new ArrayList<>();
                int index = CollectionsKt.getLastIndex(points);
                TimedPoint end = (TimedPoint) CollectionsKt.lastOrNull(points);
                if (end == null) {
                    return;
                }
                // The tail radius is the smallest of 7, 90 % of maxWidth and 3 × density. With
                // density 2 and maxWidth 20, that is 6.
                float tailRadius = Math.min(7.0f, Math.min(maxWidth * 0.9f, LayoutMetrics.density * 3.0f));
                boolean inTail = true;
                // Walks backward from the end. Points within 100 ms and the tail radius of the
                // last point are collected, in order, until the first point outside them. The last
                // point always qualifies.
                for (; -1 < index; index--) {
                    TimedPoint timedPoint = (TimedPoint) CollectionsKt.getOrNull(points, index);
                    if (timedPoint == null) {
                        return;
                    }
                    Float pressure = (Float) CollectionsKt.getOrNull(pressures, index);
                    if (pressure == null) {
                        return;
                    }
                    float pressureValue = pressure;
                    long elapsed = end.timeMillis - timedPoint.timeMillis;
                    float moved = timedPoint.distanceTo(end);
                    if (inTail && (elapsed < 100 && moved < tailRadius)) {
                        tail.add(0, new HookPointInfo(timedPoint, pressureValue));
                    } else {
                        // The tail is flushed only once, at the first point outside it. Because
                        // corrected is still empty then, the merged point ends up last.
                        if (!tail.isEmpty()) {
                            int tailCount = tail.size();
                            HookPointInfo merged = null;
                            if (tailCount > 0) {
                                HookPointInfo first = (HookPointInfo) CollectionsKt.firstOrNull(tail);
                                if (first != null) {
                                    long earliest = first.timedPoint.timeMillis;
                                    float sumX = 0.0f;
                                    float sumY = 0.0f;
                                    float maxPressure = 0.0f;
                                    float minPressure = 1.0f;
                                    for (HookPointInfo info : (ArrayList<HookPointInfo>) tail) {
                                        TimedPoint tailPoint = info.timedPoint;
                                        sumX += tailPoint.posX;
                                        sumY += tailPoint.posY;
                                        long time = tailPoint.timeMillis;
                                        if (earliest > time) {
                                            earliest = time;
                                        }
                                        float infoPressure = info.pressure;
                                        if (minPressure > infoPressure) {
                                            minPressure = infoPressure;
                                        }
                                        if (maxPressure < infoPressure) {
                                            maxPressure = infoPressure;
                                        }
                                    }
                                    // The merged point sits at the average position, takes the
                                    // earliest time, and uses the lowest pressure in the tail.
                                    float count = tailCount;
                                    TimedPoint center = new TimedPoint(sumX / count, sumY / count);
                                    center.timeMillis = earliest;
                                    Log.d("ShapenTest", "Merged Tails - count : " + tail.size());
                                    merged = new HookPointInfo(center, minPressure);
                                }
                            }
                            if (merged != null) {
                                corrected.add(merged);
                            } else {
                                corrected.addAll(tail);
                            }
                            tail.clear();
                        }
                        corrected.add(0, new HookPointInfo(timedPoint, pressureValue));
                        inTail = false;
                    }
                }
                // If every point fell inside the tail, the points are kept as they are.
                if (!tail.isEmpty()) {
                    corrected.addAll(tail);
                    tail.clear();
                }
                this.path = new Path();
                clearPoints();
                HookPointInfo beforeLast = (HookPointInfo) CollectionsKt.getOrNull(corrected, CollectionsKt.getLastIndex(corrected) - 1);
                HookPointInfo last = (HookPointInfo) CollectionsKt.last(corrected);
                if (beforeLast != null) {
                    // The final point's time is set 1 ms after the point before it, so its speed
                    // is taken over 1 ms.
                    last.timedPoint.timeMillis = beforeLast.timedPoint.timeMillis + 1L;
                }
                int lastCorrected = CollectionsKt.getLastIndex(corrected);
                float factor = 1.0f;
                // Iterating up to the original size and skipping null entries covers the shorter
                // corrected list.
                for (int i = 0; i < size; i++) {
                    HookPointInfo info = (HookPointInfo) CollectionsKt.getOrNull(corrected, i);
                    if (info != null) {
                        // In smooth mode, past index 5, the last three points thin progressively.
                        // With 10 points, indices 7, 8 and 9 get factors 0.8, 0.64 and 0.512.
                        // Earlier points use 1.
                        if ((SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen) && i > 5) {
                            if (i >= lastCorrected - 2) {
                                factor *= 0.8f;
                                Log.d("ShapenTest", "ShapenCosnt - " + factor);
                            } else {
                                factor = 1.0f;
                            }
                        }
                        float pressure = info.pressure;
                        TimedPoint timedPoint = info.timedPoint;
                        if (i == 0) {
                            startStroke(timedPoint, pressure);
                        } else if (i == lastCorrected) {
                            addStrokePoint(timedPoint, pressure, factor);
                        } else {
                            addStrokePoint(timedPoint, pressure, factor);
                        }
                    }
                }
                return;
            }
        }
        Log.d("PenCorrection", "Correction Failed. info count is not match");
    }

    /**
     * Resets all per-stroke width and speed state from strokeWidth. It then stores the first point
     * with a starting width and arms the start cap.
     */
    public final void startStroke(TimedPoint timedPoint, float pressure) {
        this.stepCount = 0;
        this.lastDelta = 0.0f;
        this.ignorePressure = false;
        this.fullPressureCount = 0;
        this.stepDivisor = 1.0f;
        float width = this.strokeWidth;
        this.maxWidth = width;
        this.pressureMinWidth = width / 8.0f * 1.0f;
        this.minWidth = SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen ? width / 3.5f : 1.0f * (width / 12.0f);
        this.currentWidth = width;
        this.filteredSpeed = 0.0f;
        this.path = new Path();
        boolean richPencil = SmoothPenSettings.horzShapen;
        // With horzShapen, the first point's pressure is halved only for the starting width. The
        // stored pressure stays unhalved.
        float adjustedPressure = richPencil ? pressure / 2.0f : pressure;
        boolean pressureEnabled = this.usePressure;
        float richRatio = 0.66f;
        float startWidth;
        if (pressureEnabled) {
            startWidth = computeWidth(1.0f, 1.0f, adjustedPressure, 0L, 1.0f);
        } else if (SmoothPenSettings.smoothCurveWeight != 0 || richPencil) {
            startWidth = this.maxWidth * 0.66f;
        } else {
            startWidth = this.maxWidth;
        }
        // In smooth mode the starting width is raised to at least 40 % of maxWidth, or 66 % with
        // horzShapen. With strokeWidth 20 and horzShapen, that floor is 13.2.
        if (SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen) {
            float ratio = !SmoothPenSettings.horzShapen ? 0.4f : richRatio;
            startWidth = Math.max(startWidth, this.maxWidth * ratio);
        }
        this.layer.getPoints().add(new StrokePoint(timedPoint.posX, timedPoint.posY, startWidth));
        addPoint(timedPoint, pressure);
        resetCap(startWidth, new PointF(timedPoint.posX, timedPoint.posY));
        this.lastWidth = startWidth;
        this.lastPoint = new PointF(timedPoint.posX, timedPoint.posY);
    }

    public final void addStrokePoint(TimedPoint timedPoint, float pressure, float factor) {
        Intrinsics.checkNotNull(timedPoint, "point");
        ArrayList points = this.points;
        // The second-to-last raw point, clamped to index 0, is the older point. Its width is read
        // from the layer at the same index, so the two lists must grow together.
        int index = CollectionsKt.getLastIndex(points) - 1;
        if (index < 0) {
            index = 0;
        }
        PointF olderPoint = new PointF(((TimedPoint) points.get(index)).posX, ((TimedPoint) points.get(index)).posY);
        float olderWidth = ((StrokePoint) this.layer.getPoints().get(index)).getWidth();
        if (this.layer.getPoints().size() > 0) {
            // Resyncs currentWidth with the width actually stored for the previous point.
            this.currentWidth = ((StrokePoint) CollectionsKt.last(this.layer.getPoints())).getWidth();
        }
        TimedPoint previous = (TimedPoint) CollectionsKt.lastOrNull(points);
        if (previous == null) {
            previous = timedPoint;
        }
        PointF previousPoint = new PointF(previous.posX, previous.posY);
        addPoint(timedPoint, pressure);
        TimedPoint latest = (TimedPoint) CollectionsKt.lastOrNull(points);
        if (latest == null) {
            latest = previous;
        }
        // moved is the distance from the previous point to the new one.
        float moved = latest.distanceTo(previous);
        float weightedSpeed;
        float keepRatio;
        float previousSpeed;
        if (SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen) {
            long elapsed = latest.timeMillis - previous.timeMillis;
            // An elapsed time of zero or less counts as 1 ms, and an infinite or NaN speed becomes
            // 0.
            long span = elapsed <= 0L ? 1L : elapsed;
            float speed = latest.distanceTo(previous) / span * 1.33f;
            float capped = Math.min(4.5f, Float.isInfinite(speed) || Float.isNaN(speed) ? 0.0f : speed);
            weightedSpeed = (Float.isNaN(capped) ? 0.0f : capped) * 0.7f;
            keepRatio = 1 - 0.7f;
            previousSpeed = this.filteredSpeed;
        } else {
            long elapsed = latest.timeMillis - previous.timeMillis;
            long span = elapsed <= 0L ? 1L : elapsed;
            // Outside smooth mode, speed is pixels per ms divided by density and doubled. Moving
            // 10 px in 5 ms at density 2 gives 2. With a filtered speed of 1, this becomes 0.6 × 1
            // + 0.4 × 2 = 1.4.
            float speed = latest.distanceTo(previous) / span / LayoutMetrics.density * 2.0f;
            if (Float.isInfinite(speed) || Float.isNaN(speed)) {
                speed = 0.0f;
            }
            float safeSpeed = Float.isNaN(speed) ? 0.0f : speed;
            float smoothing = this.speedSmoothing;
            weightedSpeed = safeSpeed * smoothing;
            keepRatio = 1 - smoothing;
            previousSpeed = this.filteredSpeed;
        }
        this.filteredSpeed = keepRatio * previousSpeed + weightedSpeed;
        float width = computeWidth(this.filteredSpeed, moved, pressure, timedPoint.timeMillis - latest.timeMillis, factor);
        // With horzShapen, width scales by 0.8 + 0.2 × (1 − |dx| / moved), times 1.18, capped at
        // maxWidth. Purely horizontal motion gives 0.944 × width and purely vertical motion gives
        // 1.18 × width. A zero move counts as horizontal.
        if (SmoothPenSettings.horzShapen) {
            float ratio = Math.abs(timedPoint.posX - ((StrokePoint) CollectionsKt.last(this.layer.getPoints())).getX()) / moved;
            width = Math.min(Math.min(1.0f,
                    (1.0f - Math.min(1.0f, Float.isNaN(ratio) || Float.isInfinite(ratio) ? 1.0f : ratio)) * 0.19999999f + 0.8f)
                    * width * 1.18f, this.maxWidth);
        }
        this.layer.getPoints().add(new StrokePoint(timedPoint.posX, timedPoint.posY, width));
        PointF nextPoint = new PointF(timedPoint.posX, timedPoint.posY);
        addSegment(olderPoint, previousPoint, nextPoint, width, this.currentWidth, olderWidth);
        this.lastWidth = width;
        this.lastPoint = new PointF(nextPoint.x, nextPoint.y);
    }

    /**
     * Plain holder for three curve results and two points, with origin and anchor starting at
     * (0,0).
     */
    public static final class ControlPoints {
        public ShapeResult startCurve;
        public ShapeResult endCurve;
        public ShapeResult joinCurve;
        public PointF origin = new PointF(0.0f, 0.0f);
        public PointF anchor = new PointF(0.0f, 0.0f);
    }
}
