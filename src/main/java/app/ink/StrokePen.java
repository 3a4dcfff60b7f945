/*
 * Draws freehand strokes as dashed lines, smoothing input into quadratic curves that pass through
 * the midpoints of successive points. A stroke runs beginStroke, then drawToPoint for each new
 * point, while extendStroke only records; each appends a StrokePoint to the inherited layer.
 * controlPoints and trail are three-slot windows indexed by pointIndex. When the third slot fills,
 * a curve piece is added to path and the window slides by one. buildPathFromPoints replays saved
 * points through the same calls to redraw a figure.
 */
package app.ink;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import kotlin.jvm.internal.Intrinsics;
import app.constants.AppResources;
import app.constants.LayoutMetrics;
import app.pagemodel.ShapeFigure;
import app.richtext.StrokePoint;

import java.util.ArrayList;
import java.util.Iterator;

public final class StrokePen extends BasePen {
    /**
     * Shared by all instances; every constructor reapplies the dashed, round-capped stroke
     * settings with width 2 × density.
     */
    public static final Paint paint = new Paint();
    public Path path;
    /**
     * trail and controlPoints start with three origin points, so set on slots 0 to 2 has entries
     * to replace.
     */
    public final ArrayList trail;
    public final ArrayList controlPoints;
    /**
     * Slot of the newest point: 0 after beginStroke, then 1 or 2.
     */
    public int pointIndex;

    public StrokePen() {
        this.trail = new ArrayList();
        this.controlPoints = new ArrayList();
        this.pointIndex = 1;
        int i = 0;
        do {
            i++;
            this.trail.add(0, new PointF(0.0f, 0.0f));
            this.controlPoints.add(0, new PointF(0.0f, 0.0f));
        } while (i < 3);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(AppResources.lassoPenColor);
        paint.setStrokeWidth(2.0f * LayoutMetrics.density);
        paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 10.0f}, 0.0f));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public final Path getPath() {
        if (this.path == null) {
            return new Path();
        }
        // A copy lets callers close or change it without altering the live path.
        Path copy = new Path();
        Path strokePath = this.path;
        Intrinsics.checkNotNull(strokePath);
        copy.addPath(strokePath);
        return copy;
    }

    @Override
    public final void drawOn(ShapeFigure shapeFigure, Canvas canvas) {
        drawWithColor(shapeFigure, canvas, shapeFigure.getStrokeColor());
    }

    @Override
    public final void drawWithColor(ShapeFigure shapeFigure, Canvas canvas, int color) {
        // Replays the figure through this pen, which replaces its path and appends the points to
        // its layer; the shared paint is copied so its color stays unchanged.
        ArrayList<PointF> points = new ArrayList();
        for (StrokePoint strokePoint : shapeFigure.getPoints()) {
            points.add(new PointF(strokePoint.getX(), strokePoint.getY()));
        }
        Path path = buildPathFromPoints(points);
        if (path == null) {
            return;
        }
        Paint colorPaint = new Paint(paint);
        colorPaint.setColor(color);
        canvas.drawPath(path, colorPaint);
    }

    @Override
    public final Paint getPaint() {
        return paint;
    }

    @Override
    public final ShapeFigure finishLayer() {
        return this.layer;
    }

    @Override
    public final void beginStroke(float scale, PointF point) {
        clearPoints();
        this.pointIndex = 0;
        this.controlPoints.set(0, point);
        this.trail.set(this.pointIndex, point);
        this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
        // The new path holds only a move, which Path.isEmpty still counts as empty, so the first
        // curve piece in drawToPoint adds a lead-in.
        Path path = new Path();
        this.path = path;
        path.moveTo(point.x, point.y);
    }

    @Override
    public final void extendStroke(float scale, PointF point) {
        // Records without drawing; since buildPathFromPoints uses this for the last point, a
        // replayed path ends at the last midpoint.
        this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
    }

    @Override
    public final void drawToPoint(float scale, PointF point) {
        // Slot 1 after beginStroke, 2 after that; filling slot 2 adds a piece and slides the
        // window back to 1.
        this.pointIndex = Math.min(this.pointIndex + 1, 2);
        this.controlPoints.set(this.pointIndex, point);
        this.trail.set(this.pointIndex, point);
        this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
        int index = this.pointIndex;
        if (index != 1) {
            if (index == 2 && this.path != null) {
                // Unit directions of the last two moves; a move shorter than 1 truncates to length
                // 0 and stays unnormalized, which can push the dot product out of the reversal
                // band.
                PointF firstDirection = new PointF(((PointF) this.trail.get(1)).x - ((PointF) this.trail.get(0)).x, ((PointF) this.trail.get(1)).y - ((PointF) this.trail.get(0)).y);
                if (((int) firstDirection.length()) != 0) {
                    firstDirection = new PointF(firstDirection.x / firstDirection.length(), firstDirection.y / firstDirection.length());
                }
                PointF secondDirection = new PointF(((PointF) this.trail.get(2)).x - ((PointF) this.trail.get(1)).x, ((PointF) this.trail.get(2)).y - ((PointF) this.trail.get(1)).y);
                if (((int) secondDirection.length()) != 0) {
                    secondDirection = new PointF(secondDirection.x / secondDirection.length(), secondDirection.y / secondDirection.length());
                }
                // Close to -1 only when the second move runs almost exactly opposite the first.
                float dot = (firstDirection.x * secondDirection.x) + (firstDirection.y * secondDirection.y);
                Path path = new Path();
                PointF nextMid = BasePen.midpoint((PointF) this.controlPoints.get(1), (PointF) this.controlPoints.get(2));
                path.moveTo(((PointF) this.controlPoints.get(0)).x, ((PointF) this.controlPoints.get(0)).y);
                PointF firstMid = BasePen.midpoint((PointF) this.controlPoints.get(0), (PointF) this.controlPoints.get(1));
                path.quadTo(((PointF) this.controlPoints.get(0)).x, ((PointF) this.controlPoints.get(0)).y, firstMid.x, firstMid.y);
                path.quadTo(((PointF) this.controlPoints.get(1)).x, ((PointF) this.controlPoints.get(1)).y, nextMid.x, nextMid.y);
                Path strokePath = this.path;
                Intrinsics.checkNotNull(strokePath);
                // First piece: move to the first point and curve to the midpoint of the first two,
                // so the stroke starts at its real first point.
                if (strokePath.isEmpty()) {
                    PointF startMid = BasePen.midpoint((PointF) this.controlPoints.get(0), (PointF) this.controlPoints.get(1));
                    Path emptyPath = this.path;
                    Intrinsics.checkNotNull(emptyPath);
                    emptyPath.moveTo(((PointF) this.controlPoints.get(0)).x, ((PointF) this.controlPoints.get(0)).y);
                    Path startPath = this.path;
                    Intrinsics.checkNotNull(startPath);
                    startPath.quadTo(((PointF) this.controlPoints.get(0)).x, ((PointF) this.controlPoints.get(0)).y, startMid.x, startMid.y);
                } else if (dot > -1.0001f && dot < -0.9999f) {
                    // The stroke turns back on itself: start a new sub-path.
                    Path reversePath = this.path;
                    Intrinsics.checkNotNull(reversePath);
                    reversePath.moveTo(((PointF) this.controlPoints.get(0)).x, ((PointF) this.controlPoints.get(0)).y);
                }
                Path continuedPath = this.path;
                Intrinsics.checkNotNull(continuedPath);
                // Curve with the middle point as control to the midpoint of the last two; e.g.
                // (0,0), (10,0), (10,10) give (0,0) to (5,0), then control (10,0) to (10,5).
                continuedPath.quadTo(((PointF) this.controlPoints.get(1)).x, ((PointF) this.controlPoints.get(1)).y, nextMid.x, nextMid.y);
                // Slide: the midpoint becomes the new start and the newest point the control;
                // pointIndex 1 puts the next point in slot 2.
                this.controlPoints.set(0, nextMid);
                this.controlPoints.set(1, this.controlPoints.get(2));
                this.trail.set(0, this.trail.get(1));
                this.trail.set(1, this.trail.get(2));
                this.pointIndex = 1;
                return;
            }
            return;
        }
        if (this.controlPoints.size() >= 2) {
            return;
        }
        Path line = new Path();
        line.moveTo(((PointF) this.controlPoints.get(0)).x, ((PointF) this.controlPoints.get(0)).y);
        line.lineTo(((PointF) this.controlPoints.get(1)).x, ((PointF) this.controlPoints.get(1)).y);
        Path strokePath = this.path;
        if (strokePath != null) {
            strokePath.moveTo(((PointF) this.controlPoints.get(0)).x, ((PointF) this.controlPoints.get(0)).y);
            Path linePath = this.path;
            Intrinsics.checkNotNull(linePath);
            linePath.lineTo(((PointF) this.controlPoints.get(1)).x, ((PointF) this.controlPoints.get(1)).y);
        }
    }

    // Replays the points as a stroke and returns the closed outline, or null for fewer than two points.
    public final Path buildPathFromPoints(ArrayList points) {
        // The first point begins, middle points draw, and the last only extends, then the copy is
        // closed with a line back to its current contour's start. Two points give a closed path
        // holding only a move.
        int lastIndex = points.size() - 1;
        Iterator it = points.iterator();
        int index = 0;
        while (it.hasNext()) {
            Object next = it.next();
            int nextIndex = index + 1;
            PointF point = (PointF) next;
            if (index == 0) {
                beginStroke(1.0f, new PointF(point.x, point.y));
            } else {
                if (index != lastIndex) {
                    drawToPoint(1.0f, new PointF(point.x, point.y));
                } else {
                    extendStroke(1.0f, new PointF(point.x, point.y));
                    Path result = getPath();
                    result.close();
                    return result;
                }
            }
            index = nextIndex;
        }
        return null;
    }
}
