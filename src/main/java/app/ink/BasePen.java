/*
 * Holds the pen's shared state and the helpers that build, snap and draw it: the ShapeFigure being
 * filled, the stroke width, and the flags that choose between a two-point segment and free
 * drawing. In segment mode, addFirstPoint seeds two equal points and setEndPoint then rewrites the
 * second, so setEndPoint needs that pair first. configure swaps in a fresh layer, so it belongs
 * before a stroke, not inside one. drawDarkened and drawPath go through drawWithPaint and getPath,
 * so they draw whatever a subclass such as SmoothPen supplies.
 */
package app.ink;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.copyright.ItemKind;
import app.copyright.PenType;
import app.files.ViewSizeUtils;
import app.pagemodel.ShapeFigure;
import app.richtext.StrokePoint;
import app.settings.AppSettings;
import app.stroke.StrokeHistory;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public class BasePen {
    public float strokeWidth;
    public ShapeFigure layer;
    public boolean pressed;
    public boolean straightLine;
    public boolean forceActive;

    public BasePen() {
        this.strokeWidth = 1.0f;
        this.layer = new ShapeFigure(ItemKind.drawingBallPen);
    }

    /**
     * Draws the layer's stored shape, with the stroke width taken from the layer's first scale. If
     * createShapePath yields null, nothing is drawn, but the paint keeps the style and width set
     * here.
     */
    public static void drawLayerPath(ShapeFigure layer, Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(layer.getFirstScale());
        Path path = ShapeFigure.createShapePath(layer.getFigure(), layer.getPoints());
        if (path == null) {
            return;
        }
        canvas.drawPath(path, paint);
    }

    public static PointF midpoint(PointF lhs, PointF rhs) {
        return new PointF((lhs.x + rhs.x) / 2, (lhs.y + rhs.y) / 2);
    }

    // Snaps the end point onto the start point's axis when the line is within 5 degrees of it.
    public static void snapToAxis(PointF fromPoint, PointF toPoint) {
        // tan(5°) is about 0.0875. Example: from (0,0) to (100,5) gives dy/dx = 0.05, so toPoint.y
        // becomes 0; to (100,20) gives 0.2 and nothing changes. Only toPoint moves. Equal points
        // give 0/0 = NaN, the comparison fails and nothing snaps.
        double angleLimit = Math.tan((5.0f * 3.141592653589793d) / 180);
        float dx = Math.abs(fromPoint.x - toPoint.x);
        float dy = Math.abs(fromPoint.y - toPoint.y);
        if (dx > dy) {
            if (dy / dx < angleLimit) {
                fromPoint.y = fromPoint.y;
                toPoint.y = fromPoint.y;
            }
        } else if (dx / dy < angleLimit) {
            fromPoint.x = fromPoint.x;
            toPoint.x = fromPoint.x;
        }
    }

    public void clearPoints() {
        this.layer.getPoints().clear();
    }

    /**
     * Uses only the first two layer points as a straight segment. With fewer than two points the
     * result is an empty path.
     */
    public final Path buildPath() {
        Path path = new Path();
        if (this.layer.getPoints().size() > 1) {
            path.moveTo(this.layer.getPoints().get(0).getX(), this.layer.getPoints().get(0).getY());
            path.lineTo(this.layer.getPoints().get(1).getX(), this.layer.getPoints().get(1).getY());
        }
        Path path2 = new Path();
        path2.addPath(path);
        return path2;
    }

    public Path getPath() {
        throw null;
    }

    /**
     * DARKEN keeps the darker of source and destination per pixel; legacy SDKs get a plain paint.
     * What appears depends entirely on the subclass's drawWithPaint, which is empty here.
     */
    public final void drawDarkened(ShapeFigure layer, Canvas canvas) {
        Paint paint = new Paint();
        if (!ViewSizeUtils.isLegacySdk) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        }
        this.drawWithPaint(layer, canvas, paint, layer.getStrokeColor());
    }

    public void drawOn(ShapeFigure layer, Canvas canvas) {
        throw null;
    }

    public void drawWithColor(ShapeFigure layer, Canvas canvas, int color) {
        throw null;
    }

    public void drawWithPaint(ShapeFigure layer, Canvas canvas, Paint paint, int color) {
    }

    public void drawPath(Canvas canvas, Paint paint) {
        canvas.drawPath(this.getPath(), paint);
    }

    public ShapeFigure finishLayer() {
        throw null;
    }

    public ShapeFigure replayPoints(StrokeHistory hookPointRemover) {
        return this.layer;
    }

    public Paint getPaint() {
        return null;
    }

    /**
     * A StrokePen never qualifies and forceActive always does; otherwise pressed must be set and
     * straightLine clear. Example: pressed=true with straightLine=true gives false.
     */
    public final boolean isInkActive() {
        if (this instanceof StrokePen) {
            return false;
        }
        return this.forceActive || (this.pressed && !this.straightLine);
    }

    /**
     * The start is added twice so that index 1 exists for setEndPoint to overwrite as the pointer
     * moves.
     */
    public final void addFirstPoint(PointF point) {
        this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
        this.layer.getPoints().add(new StrokePoint(point.x, point.y, this.strokeWidth));
    }

    /**
     * Needs at least two layer points, since set(1) fails otherwise. Snapping works on new PointF
     * copies, so neither the stored first point nor the caller's point changes.
     */
    public final void setEndPoint(PointF point) {
        StrokePoint firstPoint = CollectionsKt.getOrNull(this.layer.getPoints(), 0);
        if (AppSettings.viewSettings.getUseStraightAngleCorrection() && firstPoint != null) {
            PointF startPoint = new PointF(firstPoint.getX(), firstPoint.getY());
            PointF endPoint = new PointF(point.x, point.y);
            snapToAxis(startPoint, endPoint);
            this.layer.getPoints().set(1, new StrokePoint(endPoint.x, endPoint.y, this.strokeWidth));
        } else {
            this.layer.getPoints().set(1, new StrokePoint(point.x, point.y, this.strokeWidth));
        }
    }

    public final void setEndPointSnapped(PointF point) {
        this.setEndPoint(point);
    }

    public void beginStroke(float pressure, PointF startPoint) {
        throw null;
    }

    public void extendStroke(float pressure, PointF point) {
        throw null;
    }

    public void drawToPoint(float pressure, PointF point) {
        throw null;
    }

    public void strokePoints(ArrayList points) {
    }

    public void onStrokeEnd() {
    }

    /**
     * The new empty layer drops any points gathered so far. Both highlighter pen types map to the
     * highlighter item kind; every other type becomes a ball pen.
     */
    public final void configure(PenType penType, int dashType, boolean pressed, boolean straightLine, int strokeColor, float strokeWidth) {
        this.layer = new ShapeFigure(penType == PenType.highlighter || penType == PenType.highlighter_squre ? ItemKind.drawingHighlighter : ItemKind.drawingBallPen);
        this.layer.setMode(penType.value);
        this.layer.setDashType(dashType);
        this.layer.setStrokeColor(strokeColor);
        this.strokeWidth = strokeWidth;
        this.straightLine = straightLine;
        this.pressed = pressed;
    }
}
