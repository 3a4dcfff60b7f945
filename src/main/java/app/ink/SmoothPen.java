/*
 * Turns pointer input into a smoothed Android Path made of quadratic curves through the midpoints
 * of successive points, while recording every raw point in the layer. A stroke runs beginStroke,
 * then drawToPoint for each move, then extendStroke at the end; in segment mode (isInkActive)
 * these only place the end point of a two-point line. startStroke and addCurvePoint share
 * recentPoints, ctrlPoints and pointIndex as a three-slot window. The curve they build in path is
 * handed out as a copy by getPath. drawWithPaint and replayPoints drive the same stroke methods to
 * redraw or rebuild a layer, so they reset this pen's own points while running.
 */
package app.ink;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;

import app.copyright.ItemKind;
import app.pagemodel.ShapeFigure;
import app.richtext.Coordinate;
import app.richtext.StrokePoint;
import app.stroke.HookPointInfo;
import app.stroke.StrokeHistory;

import java.util.ArrayList;
import java.util.Iterator;

public final class SmoothPen extends BasePen {
    public final ArrayList historyLayers = new ArrayList();
    public final ArrayList redoLayers = new ArrayList();
    /**
     * Three-slot windows over recent input. After each curve, recentPoints slot 0 holds a curve
     * midpoint, while ctrlPoints keep raw input for direction checks. Both lists are prefilled so
     * set() on indices 0 to 2 never fails.
     */
    public final ArrayList ctrlPoints = new ArrayList();
    public final ArrayList recentPoints = new ArrayList();
    public Path path;
    /**
     * Slot of the newest point in the windows: startStroke sets it to 0 and addCurvePoint keeps it
     * at 1 or 2.
     */
    public int pointIndex;

    public SmoothPen() {
        this.pointIndex = 1;

        for (int i10 = 0; i10 < 3; i10++) {
            this.ctrlPoints.add(0, new PointF(0.0f, 0.0f));
            this.recentPoints.add(0, new PointF(0.0f, 0.0f));
        }
    }

    @Override
    public final void clearPoints() {
        super.clearPoints();

        // Each history and redo layer has its points emptied as well as being removed from the
        // list, so any other holder of those ShapeFigure objects also sees them empty.
        Iterator<ShapeFigure> iterator = this.historyLayers.iterator();
        while (iterator.hasNext()) {
            iterator.next().getPoints().clear();
        }
        this.historyLayers.clear();

        Iterator<ShapeFigure> iterator2 = this.redoLayers.iterator();
        while (iterator2.hasNext()) {
            iterator2.next().getPoints().clear();
        }
        this.redoLayers.clear();
    }

    @Override
    public final Path getPath() {
        // In free drawing with a non-line layer, the smoothed path is returned as a fresh copy, or
        // as an empty path before any stroke, so callers cannot alter this.path. Otherwise the
        // two-point segment from buildPath is used.
        if (!this.isInkActive() && !this.layer.isLine()) {
            Path path = this.path;
            if (path == null) {
                path = new Path();
            } else {
                Path path2 = new Path();
                Path path3 = this.path;
                path2.addPath(path3);
                path = path2;
            }
            return path;
        } else {
            return this.buildPath();
        }
    }

    @Override
    public final void drawOn(ShapeFigure layer, Canvas canvas) {
        this.drawWithPaint(layer, canvas, new Paint(), layer.getStrokeColor());
    }

    @Override
    public final void drawWithColor(ShapeFigure layer, Canvas canvas, int color) {
        this.drawWithPaint(layer, canvas, new Paint(), color);
    }

    @Override
    public final void drawWithPaint(ShapeFigure layer, Canvas canvas, Paint paint, int color) {
        PathEffect effect;
        paint.setAntiAlias(true);
        // Dash type 1 gets square caps and all others round caps. Example with scale 4: type 1
        // draws 7.2 on and 11.2 off; type 2 draws zero-length dashes every 6 units, which the
        // round cap renders as dots.
        paint.setStrokeCap(layer.getDashType() == 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(layer.getFirstScale());
        int type = layer.getDashType();
        float scale = layer.getFirstScale();
        if (type == 1) {
            effect = new DashPathEffect(new float[]{1.8f * scale, 2.8f * scale}, 0.0f);
        } else if (type == 2) {
            effect = new DashPathEffect(new float[]{0.0f, scale * 1.5f}, 0.0f);
        } else {
            effect = null;
        }
        paint.setPathEffect(effect);

        boolean hasTwoPoints = layer.getPoints().size() == 2;
        // Rectangle layers with other than exactly two points are re-traced through this pen's
        // stroke methods, which clear and refill this pen's own layer. The smoothed path is drawn
        // once, at the last point. A single point only reaches beginStroke and draws nothing, and
        // an empty list draws nothing.
        if (layer.isRect() && !hasTwoPoints) {
            int last = layer.getPoints().size() - 1;
            int index = 0;
            for (Coordinate point : layer.getPoints()) {
                float w = point.getX();
                float h = point.getY();

                if (index == 0) {
                    this.beginStroke(1.0f, new PointF(w, h));
                } else if (index == last) {
                    this.extendStroke(1.0f, new PointF(w, h));
                    canvas.drawPath(this.getPath(), paint);
                } else {
                    this.drawToPoint(1.0f, new PointF(w, h));
                }
                index++;
            }
            return;
        }
        drawLayerPath(layer, canvas, paint);
    }

    @Override
    public final void drawPath(Canvas canvas, Paint paint) {
        // The paint's cap and path effect are saved and restored after drawing, so the caller's
        // paint ends as it began. The dash values match drawWithPaint.
        Paint.Cap oldCap = paint.getStrokeCap();
        PathEffect oldEffect = paint.getPathEffect();
        int type = this.layer.getDashType();
        paint.setStrokeCap(type == 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
        int dashType = this.layer.getDashType();
        float scale = this.layer.getFirstScale();
        PathEffect effect = null;
        if (dashType == 1) {
            effect = new DashPathEffect(new float[]{1.8f * scale, scale * 2.8f}, 0.0f);
        } else if (dashType == 2) {
            effect = new DashPathEffect(new float[]{0.0f, 1.5f * scale}, 0.0f);
        }
        paint.setPathEffect(effect);
        super.drawPath(canvas, paint);
        paint.setStrokeCap(oldCap);
        paint.setPathEffect(oldEffect);
    }

    @Override
    public final ShapeFigure finishLayer() {
        // The returned layer is this pen's live object, not a copy.
        if (this.isInkActive()) {
            this.layer.setFigure(1);
        }
        return this.layer;
    }

    @Override
    public final ShapeFigure replayPoints(StrokeHistory hookRemover) {
        // The layer is swapped so the stroke methods write into replay, and it is restored at the
        // end. This clearPoints call, and the one inside beginStroke, also empty the history and
        // redo lists.
        ShapeFigure current = this.layer;
        ShapeFigure replay = new ShapeFigure(ItemKind.drawingBallPen);
        replay.setStrokeColor(current.getStrokeColor());
        this.layer = replay;
        this.clearPoints();

        ArrayList hookPoints = hookRemover.hookPoints;

        if (!hookPoints.isEmpty()) {
            int last = hookPoints.size() - 1;
            int index = 0;
            for (Object item : hookPoints) {
                HookPointInfo info = (HookPointInfo) item;
                TimedPoint timed = info.timedPoint;
                float pressure = info.pressure;

                // Replayed points are drawn 300 units above their recorded position.
                if (index == 0) {
                    this.beginStroke(pressure, new PointF(timed.posX, timed.posY - 300.0f));
                    // A single hook point both begins and ends the stroke, so the replay still
                    // receives its closing point.
                    if (index == last) {
                        this.extendStroke(pressure, new PointF(timed.posX, timed.posY - 300.0f));
                    }
                } else if (index == last) {
                    this.extendStroke(pressure, new PointF(timed.posX, timed.posY - 300.0f));
                } else {
                    this.drawToPoint(pressure, new PointF(timed.posX, timed.posY - 300.0f));
                }
                index++;
            }
        }

        this.layer = current;
        return replay;
    }

    @Override
    public final void beginStroke(float pressure, PointF startPoint) {
        // Every stroke starts from a cleared layer and from cleared history and redo lists.
        this.clearPoints();
        if (this.isInkActive()) {
            this.addFirstPoint(startPoint);
        } else {
            this.startStroke(startPoint);
        }
    }

    @Override
    public final void extendStroke(float pressure, PointF point) {
        // In free drawing, once more than three points exist, the final point is stored in the
        // layer but not added to the path. Shorter strokes still curve through addCurvePoint. In
        // segment mode with two points, the end point is moved instead.
        if (!this.isInkActive() || this.layer.getPoints().size() <= 1) {
            if (this.layer.getPoints().size() > 3) {
                this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
            } else {
                this.addCurvePoint(point);
            }
        } else {
            this.setEndPoint(point);
        }
    }

    @Override
    public final void drawToPoint(float pressure, PointF point) {
        // The size check routes a segment-mode stroke that still lacks its second point to
        // addCurvePoint, since setEndPoint's set(1) would fail.
        if (!this.isInkActive() || this.layer.getPoints().size() <= 1) {
            this.addCurvePoint(point);
        } else {
            this.setEndPointSnapped(point);
        }
    }

    @Override
    public final void strokePoints(ArrayList points) {
        // Fewer than three points, or segment mode, leaves the layer untouched. The points are
        // used unshifted, unlike replayPoints' 300-unit offset.
        if (points.size() < 3) {
            return;
        }
        if (this.isInkActive()) {
            return;
        }

        this.clearPoints();

        int last = points.size() - 1;
        int index = 0;
        for (Object item : points) {
            HookPointInfo info = (HookPointInfo) item;
            TimedPoint timed = info.timedPoint;
            if (index == 0) {
                this.startStroke(new PointF(timed.posX, timed.posY));
            } else {
                this.addCurvePoint(new PointF(timed.posX, timed.posY));
            }
            index++;
        }
    }

    public final void startStroke(PointF point) {
        // Resets the window to slot 0 and starts a new path at the point, so the next
        // addCurvePoint lands in slot 1 and draws a straight line.
        this.pointIndex = 0;
        this.recentPoints.set(0, point);
        this.ctrlPoints.set(this.pointIndex, point);
        this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
        this.path = new Path();
        Path path = this.path;
        path.moveTo(point.x, point.y);
    }

    public final void addCurvePoint(PointF input) {
        // Example: startStroke puts A (0,0) in slot 0. B (10,0) lands in slot 1 and adds moveTo A,
        // lineTo B. C (20,10) lands in slot 2: the unit directions (1,0) and (0.707,0.707) give
        // dot 0.707, so one quadTo with control B ends at (15,5), the midpoint of B and C. The
        // window then shifts to [(15,5), C] and pointIndex drops to 1, so each later point adds
        // one more curve.
        this.pointIndex = Math.min(this.pointIndex + 1, 2);
        this.recentPoints.set(this.pointIndex, input);
        this.ctrlPoints.set(this.pointIndex, input);
        this.layer.getPoints().add(new StrokePoint(input.x, input.y, this.strokeWidth));

        int index = this.pointIndex;
        if (index != 1) {
            // With no path yet, the point is only stored; the window does not shift and pointIndex
            // stays at 2.
            if (index == 2 && this.path != null) {
                // 3 ctrlPoints
                PointF vecCtrl = new PointF(
                        ((PointF) this.ctrlPoints.get(1)).x - ((PointF) this.ctrlPoints.get(0)).x,
                        ((PointF) this.ctrlPoints.get(1)).y - ((PointF) this.ctrlPoints.get(0)).y
                );
                // A vector shorter than one unit truncates to length 0 and stays unnormalized,
                // which shrinks the dot product; a zero vector gives dot 0.
                if ((int) vecCtrl.length() != 0) {
                    vecCtrl = new PointF(vecCtrl.x / vecCtrl.length(), vecCtrl.y / vecCtrl.length());
                }
                PointF vecCtrl2 = new PointF(
                        ((PointF) this.ctrlPoints.get(2)).x - ((PointF) this.ctrlPoints.get(1)).x,
                        ((PointF) this.ctrlPoints.get(2)).y - ((PointF) this.ctrlPoints.get(1)).y
                );
                if ((int) vecCtrl2.length() != 0) {
                    vecCtrl2 = new PointF(vecCtrl2.x / vecCtrl2.length(), vecCtrl2.y / vecCtrl2.length());
                }
                float dot = vecCtrl.x * vecCtrl2.x + vecCtrl.y * vecCtrl2.y;

                Path curvePath = new Path();
                PointF midPoint = midpoint((PointF) this.recentPoints.get(1), (PointF) this.recentPoints.get(2));
                curvePath.moveTo(((PointF) this.recentPoints.get(0)).x, ((PointF) this.recentPoints.get(0)).y);
                PointF mid10 = midpoint((PointF) this.recentPoints.get(0), (PointF) this.recentPoints.get(1));
                curvePath.quadTo(
                        ((PointF) this.recentPoints.get(0)).x,
                        ((PointF) this.recentPoints.get(0)).y,
                        mid10.x,
                        mid10.y
                );
                curvePath.quadTo(
                        ((PointF) this.recentPoints.get(1)).x,
                        ((PointF) this.recentPoints.get(1)).y,
                        midPoint.x,
                        midPoint.y
                );

                Path path2 = this.path;
                // Seeds an empty path from slot 0 toward the midpoint of slots 0 and 1 before the
                // main curve is added.
                if (path2.isEmpty()) {
                    PointF startMid = midpoint((PointF) this.recentPoints.get(0), (PointF) this.recentPoints.get(1));
                    Path path3 = this.path;
                    path3.moveTo(((PointF) this.recentPoints.get(0)).x, ((PointF) this.recentPoints.get(0)).y);
                    Path path4 = this.path;
                    path4.quadTo(
                            ((PointF) this.recentPoints.get(0)).x,
                            ((PointF) this.recentPoints.get(0)).y,
                            startMid.x,
                            startMid.y
                    );
                } else if (-1.0001f < dot && dot < -0.9999f) {
                    // Direction reverses: start a new sub-path instead of curving back.
                    Path path5 = this.path;
                    // After the first curve, slot 0 holds the previous curve's end midpoint, so
                    // the new contour starts where the last one stopped.
                    path5.moveTo(((PointF) this.recentPoints.get(0)).x, ((PointF) this.recentPoints.get(0)).y);
                }

                Path path6 = this.path;
                // Each curve uses the older point as control and ends at the midpoint of the two
                // newest, so consecutive curves meet at midpoints with matching tangent
                // directions.
                path6.quadTo(
                        ((PointF) this.recentPoints.get(1)).x,
                        ((PointF) this.recentPoints.get(1)).y,
                        midPoint.x,
                        midPoint.y
                );
                // The shift keeps the last curve's end as the next start and frees slot 2 for the
                // next input.
                this.recentPoints.set(0, midPoint);
                this.recentPoints.set(1, this.recentPoints.get(2));
                this.ctrlPoints.set(0, this.ctrlPoints.get(1));
                this.ctrlPoints.set(1, this.ctrlPoints.get(2));
                this.pointIndex = 1;
                return;
            }
            return;
        }
        // 2 ctrlPoints
        if (this.recentPoints.size() < 2) {
            return;
        }
        Path path7 = new Path();
        path7.moveTo(((PointF) this.recentPoints.get(0)).x, ((PointF) this.recentPoints.get(0)).y);
        path7.lineTo(((PointF) this.recentPoints.get(1)).x, ((PointF) this.recentPoints.get(1)).y);

        // Only this.path is extended here, with a straight line from the stroke's start to the
        // second input point.
        Path path8 = this.path;
        if (path8 != null) {
            path8.moveTo(((PointF) this.recentPoints.get(0)).x, ((PointF) this.recentPoints.get(0)).y);
            Path path9 = this.path;
            path9.lineTo(((PointF) this.recentPoints.get(1)).x, ((PointF) this.recentPoints.get(1)).y);
        }
    }
}
