/*
 * Captures one stroke at a time over a page and shows it while it is drawn. Callers drive it with
 * beginStroke, moveStroke and endStroke in that order, and strokeActive makes a move without a
 * begin do nothing. With shapeMode set, the path is sampled, and whatever actionListener returns
 * for each sample is drawn highlighted into the pageSurface tile. Otherwise the current pen draws
 * live in onDraw while directPathDrawing is true, and endStroke renders the whole path into the
 * tile, which onDraw then shows. getCurrentDrawingPathInfomation turns the finished stroke into a
 * ShapeFigure, replacing its points with a shape recognised on a 12 by 12 grid; static settings
 * come from PenManager, SmoothPenSettings and AppSettings.
 */
package app.drawing2;

import app.copyright.PenType;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.Size;
import android.util.SizeF;
import android.view.View;

import app.ink.BasePen;
import app.ink.PenStrokeRenderer;
import app.ink.QuadraticCurveBuilder;
import app.ink.ScaledPointSampler;
import app.ink.SmoothPen;
import app.ink.StrokePath;
import app.ink.StrokePen;
import app.ink.TimedPoint;

import app.geometry.Board;
import app.geometry.BottomCellOrder;
import app.geometry.Cell;
import app.geometry.DistanceComparatorB;
import app.geometry.DistanceComparatorC;
import app.geometry.PolylineResult;
import app.geometry.Rectangle;
import app.geometry.ShapeDetector;
import app.geometry.TopCellOrder;

import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextFigure;

import app.richtext.StrokePoint;

import app.stroke.DropPointTracker;
import app.stroke.HookPointInfo;
import app.stroke.StrokeHistory;

import app.constants.LayoutMetrics;

import app.device.DisplaySupport;

import app.pdf.render2.TileRenderer;

import app.render.ShapePathUtils;

import app.settings.AppSettings;

import smoothpensettings.SmoothPenSettings;

import app.viewer.ColorFilterFactory;
import app.viewer.ViewerColorMode;

import kotlin.ranges.IntRange;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class DrawingView extends View {
    /**
     * Smoothing tracker, fed only while SmoothPenSettings.smoothCurveWeight is non-zero.
     */
    public final DropPointTracker pointerTracker;
    /**
     * Records each pen point with its pressure while smoothCurveWeight or horzShapen is on;
     * getCurrentDrawingPathInfomationTest replays it.
     */
    public final StrokeHistory segmentRecorder;
    /**
     * Paint used only to blit the tile bitmap in onDraw.
     */
    public final Paint overlayPaint;
    /**
     * Fallback paint for the current tool when the tool's own paint is null; beginStroke sets its
     * colour, caps, width and style.
     */
    public final Paint penPaint;
    /**
     * Shape-mode state: the point list, the curve built from those points, the flag marking a
     * stroke in progress, and the paint for the cursor ring.
     */
    public final ScaledPointSampler shapeBuilder;
    /**
     * Off-screen tile that holds either the shape-mode highlights or the finished pen stroke.
     */
    public final TileRenderer pageSurface;
    /**
     * Three reusable pens: setPen configures one of them as currentTool, and drawItems uses the
     * same three to redraw page objects.
     */
    public final PenStrokeRenderer shapeTool;
    public final SmoothPen brivaTec;
    public final StrokePath highlighterTool;
    public final int highlightColor;
    public final int sampleDepth;

    public int pageIndex;
    public PenCallback actionListener;
    public BasePen currentTool;
    public boolean shapeMode;
    public boolean strokeActive;
    /**
     * Decides in onDraw whether the live path or the tile bitmap is painted.
     */
    public boolean directPathDrawing;
    /**
     * Its width is the scale passed to scalePoints and drawItems, and together with screenSize it
     * sizes the tile.
     */
    public RectF normalizedPageRect;
    public Size screenSize;

    /**
     * pageIndex starts at -1 and the tile starts with zero size; the real bitmap is only allocated
     * at the first beginStroke.
     */
    public DrawingView(final Context context) {
        super(context);
        this.pointerTracker = new DropPointTracker();
        this.segmentRecorder = new StrokeHistory();
        this.pageIndex = -1;
        this.overlayPaint = new Paint();
        this.penPaint = new Paint();
        final ScaledPointSampler shapeBuilder = new ScaledPointSampler();
        final Paint paint = new Paint();
        // shapeBuilder's paint draws the ring cursor in onDraw, so it gets an anti-aliased fill
        // here with a density-wide stroke width.
        shapeBuilder.paint = paint;
        shapeBuilder.curve = new QuadraticCurveBuilder();
        shapeBuilder.points = new ArrayList<>();
        Color.argb(0.5f, 0.8f, 0.8f, 1.0f);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(LayoutMetrics.density);
        paint.setStyle(Paint.Style.FILL);
        this.shapeBuilder = shapeBuilder;
        // currentTool starts as its own SmoothPen, not one of the three reusable pens, until
        // setPen replaces it.
        this.currentTool = new SmoothPen();
        this.pageSurface = new TileRenderer(new SizeF(0.0f, 0.0f));
        this.normalizedPageRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        this.screenSize = new Size(0, 0);
        this.shapeTool = new PenStrokeRenderer();
        this.brivaTec = new SmoothPen();
        this.highlighterTool = new StrokePath();
        // White at 60% alpha; drawItems passes it through the viewer colour filter before use.
        this.highlightColor = Color.argb(0.6f, 1.0f, 1.0f, 1.0f);
        // Passed to scalePoints, along with the page rect width, on every shape-mode sample.
        this.sampleDepth = 3;
    }

    /**
     * Returns the tool's own paint, or penPaint when the tool has none; onDraw sets and clears the
     * colour filter on this same object.
     */
    private Paint getPaint() {
        final Paint paint = this.currentTool.getPaint();
        Paint paint2;
        if (paint == null) {
            paint2 = this.penPaint;
        } else {
            paint2 = paint;
        }
        return paint2;
    }

    /**
     * Draws page objects into the tile in a single highlight colour. ShapeFigure items go through
     * the same three pens setPen uses, TextFigure items go through ShapePathUtils.drawColored, and
     * any other object type is skipped.
     */
    public final void drawItems(final TileRenderer tileRenderer, final List<PageObject> list, final float n) {
        // Nothing is drawn until the tile canvas exists, which beginStroke creates.
        if (tileRenderer == null || tileRenderer.tileCanvas == null) {
            return;
        }
        final int b = ColorFilterFactory.filterColor(this.highlightColor, AppSettings.viewSettings.getColorFilterMode());
        final Iterator<PageObject> iterator = list.iterator();
        while (iterator.hasNext()) {
            final PageObject pageObject = iterator.next();
            if (pageObject instanceof ShapeFigure) {
                final ShapeFigure currentDrawingPathInfomation = (ShapeFigure) pageObject;
                // Each figure is drawn from a new ShapeFigure built with size (n, n), where n is
                // the page rect width the callers pass.
                final ShapeFigure shapeFigure = new ShapeFigure(currentDrawingPathInfomation, new SizeF(n, n), false);
                final int mode = shapeFigure.getMode();
                BasePen basePen;
                // Mode 5 goes to shapeTool and mode 20 to highlighterTool, the two renderers
                // setPen picks for the vector pen and the square highlighter; every other mode
                // goes to brivaTec.
                if (mode == 5) {
                    basePen = this.shapeTool;
                } else if (mode == 20) {
                    basePen = this.highlighterTool;
                } else {
                    basePen = this.brivaTec;
                }
                final Canvas tileCanvas = tileRenderer.tileCanvas;
                basePen.drawWithColor(shapeFigure, tileCanvas, b);
                continue;
            }
            else if (pageObject instanceof TextFigure) {
                final TextFigure textFigure = (TextFigure) pageObject;
                final Canvas tileCanvas2 = tileRenderer.tileCanvas;
                ShapePathUtils.drawColored(textFigure, tileCanvas2, n, b);
            }
        }
    }

    /**
     * Eraser (and lasso) strokes sample their path instead of drawing: each sample goes to
     * actionListener.getPenListFor (the page view answers with EraserHitTest.findErased) and what it returns
     * is drawn highlighted; onPenIndexChanged ends the stroke.
     */
    public final void setEraserMode(final boolean eraser) {
        // The flag is read at each begin, move and end, so changing it mid-stroke sends the rest
        // of that stroke down the other branch.
        this.shapeMode = eraser;
    }

    /**
     * Sets up the pen the next stroke draws with: the vector pen is drawn by the pressure renderer
     * (PenStrokeRenderer), the square highlighter by StrokePath and every other pen by SmoothPen,
     * as pages draw them back (PageRenderer.ObjectDrawer). straightLine draws a straight line from
     * the first point to the last; shapeSnapping turns a finished stroke into the shape it
     * resembles. strokeWidth is in page units.
     */
    public final void setPen(final PenType penType, final int dashType, final boolean straightLine, final boolean shapeSnapping, final int color, final float strokeWidth) {
        BasePen pen;
        if (penType == PenType.vectorPen) {
            pen = this.shapeTool;
        } else if (penType == PenType.highlighter_squre) {
            pen = this.highlighterTool;
        } else {
            pen = this.brivaTec;
        }
        // configure changes the chosen shared instance in place, and drawItems also draws page
        // objects with that instance.
        pen.configure(penType, dashType, straightLine, shapeSnapping, color, strokeWidth);
        this.currentTool = pen;
    }

    /** The pen PenManager has selected (its type, dash, straight-line flag, colour and width). */
    public final void setPenFromSelection(final float strokeWidth) {
        // A null currentMode falls back to ballPen, and shape snapping is always passed as false
        // from here.
        setPen(PenManager.currentMode != null ? PenManager.currentMode : PenType.ballPen, PenManager.currentDashType, PenManager.penFlag, false, PenManager.currentColor, strokeWidth);
    }

    public final PointF toLocalPoint(final PointF pointF) {
        // Converts a point from the parent's coordinates to this view's by subtracting the view's
        // x and y: with the view at (100, 40), the point (150, 90) becomes (50, 50).
        return new PointF(pointF.x - this.getX(), pointF.y - this.getY());
    }

    /**
     * Starts a stroke: it makes sure the tile exists and sets strokeActive. It then either starts
     * the shape-mode sample path or hands the first point to the current pen and prepares penPaint
     * to match.
     */
    public final void beginStroke(final float pressure, final PointF point) {
        final TileRenderer tileRenderer = this.pageSurface;
        // The tile bitmap is made only once, from the page rect and screen size current at the
        // first stroke; later changes to those fields do not remake it here.
        if (tileRenderer.tileBitmap == null) {
            // DisplaySupport.legacyBitmapFormat selects the 8-bit ARGB_8888 format; otherwise the
            // half-float RGBA_F16 format is used.
            if (DisplaySupport.legacyBitmapFormat) {
                tileRenderer.createTile(this.normalizedPageRect, this.screenSize, Bitmap.Config.ARGB_8888);
            } else {
                tileRenderer.createTile(this.normalizedPageRect, this.screenSize, Bitmap.Config.RGBA_F16);
            }
        }
        this.strokeActive = true;
        ArrayList list = null;
        if (this.shapeMode) {
            final ScaledPointSampler shapeBuilder = this.shapeBuilder;
            shapeBuilder.flag = true;
            // A shape-mode stroke starts from an empty point list and a fresh Path whose stroke
            // width is the scaled eraser width.
            shapeBuilder.points.clear();
            final float eraserWidth = PenManager.getScaledEraserWidth();
            final QuadraticCurveBuilder curve = shapeBuilder.curve;
            curve.path = new Path();
            curve.strokeWidth = eraserWidth;
            shapeBuilder.points.add(new PointF(point.x, point.y));
            final PointF start = new PointF(point.x, point.y);
            shapeBuilder.curve.beginStroke(start);
            final Float width = this.normalizedPageRect.width();
            // The first point is sampled right away, so objects under a tap are found even without
            // a move; a null from scalePoints skips the lookup.
            final ArrayList samples = shapeBuilder.scalePoints(this.sampleDepth, width);
            if (samples != null) {
                final PenCallback listener = this.actionListener;
                if (listener != null) {
                    list = listener.getPenListFor(this.pageIndex, samples);
                }
                // Found objects are drawn into the tile and stay there, because nothing in shape
                // mode clears the tile between samples.
                if (list != null && !list.isEmpty()) {
                    drawItems(tileRenderer, list, this.normalizedPageRect.width());
                }
            }
        } else {
            // The hook history records the stroke when either smoothing setting is on; it starts
            // over with this first point and its pressure.
            if (SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen) {
                final StrokeHistory history = this.segmentRecorder;
                history.isActive = true;
                final ArrayList samples = history.hookPoints;
                samples.clear();
                samples.add(new HookPointInfo(new TimedPoint(point.x, point.y), pressure));
            }
            // The drop-point tracker runs only for smoothCurveWeight; it restarts with this point
            // as both anchor and last point, a cleared smoothed point, and the current time.
            if (SmoothPenSettings.smoothCurveWeight != 0) {
                final DropPointTracker tracker = this.pointerTracker;
                tracker.anchorPoint = new PointF(point.x, point.y);
                tracker.smoothedPoint = null;
                tracker.lastPoint = new PointF(point.x, point.y);
                tracker.lastTimeMillis = System.currentTimeMillis();
                final ArrayList points = tracker.historyPoints;
                points.clear();
                points.add(new PointF(point.x, point.y));
            }
            this.currentTool.beginStroke(pressure, point);
            final Paint paint = this.penPaint;
            // penPaint takes the current tool's colour only after the tool's beginStroke has run.
            paint.setColor(this.currentTool.finishLayer().getStrokeColor());
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setAntiAlias(true);
            final BasePen tool = this.currentTool;
            // For PenStrokeRenderer, penPaint fills with width 0, or strokes at width 1 when
            // strokeOnly is set; other tools get a stroke at their own strokeWidth. penPaint only
            // matters when getPaint falls back to it.
            if (tool instanceof PenStrokeRenderer) {
                paint.setAntiAlias(true);
                paint.setStrokeWidth(0.0f);
                paint.setStyle(Paint.Style.FILL);
                if (SmoothPenSettings.strokeOnly) {
                    paint.setStrokeWidth(1.0f);
                    paint.setStyle(Paint.Style.STROKE);
                }
            } else {
                paint.setAntiAlias(true);
                paint.setStrokeWidth(this.currentTool.strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
            }
            // Makes onDraw paint the live path rather than the tile.
            this.directPathDrawing = true;
        }
        invalidate();
    }

    /**
     * A move of the pen: in shape (lasso/eraser) mode the point extends the sampled path and the
     * objects it touches are asked for and drawn; otherwise the point is recorded for the smoothing
     * settings and goes to the current pen (drawToPoint), which draws straight to the view.
     */
    public final void moveStroke(final float pressure, final PointF point) {
        // Moves before a beginStroke, or after endStroke, are ignored.
        if (!this.strokeActive) {
            return;
        }
        if (this.shapeMode) {
            final ScaledPointSampler shapeBuilder = this.shapeBuilder;
            final ArrayList points = shapeBuilder.points;
            // Control is the second-to-last point and previous is the last: with points A, B, C
            // the index is 2 - 1 = 1, so the segment is B, C, new point. With a single point,
            // index -1 is clamped to 0 and control and previous are both that point.
            int index = CollectionsKt.getLastIndex(points) - 1;
            if (index < 0) {
                index = 0;
            }
            PointF control;
            PointF previous;
            if (points.size() > 0) {
                control = new PointF(((PointF) points.get(index)).x, ((PointF) points.get(index)).y);
                final PointF last = (PointF) CollectionsKt.last(points);
                previous = new PointF(last.x, last.y);
            } else {
                control = new PointF(point.x, point.y);
                previous = new PointF(point.x, point.y);
            }
            points.add(new PointF(point.x, point.y));
            shapeBuilder.curve.addSegment(control, previous, new PointF(point.x, point.y));
            // Each move resamples the path and looks up objects again, and what it finds is drawn
            // on top of earlier highlights.
            final ArrayList samples = shapeBuilder.scalePoints(this.sampleDepth, this.normalizedPageRect.width());
            if (samples != null) {
                final PenCallback listener = this.actionListener;
                final ArrayList list = listener != null ? listener.getPenListFor(this.pageIndex, samples) : null;
                if (list != null && !list.isEmpty()) {
                    drawItems(this.pageSurface, list, this.normalizedPageRect.width());
                }
            }
        } else {
            if (SmoothPenSettings.smoothCurveWeight != 0) {
                this.pointerTracker.trackPoint(point);
            }
            // A point joins the history only while it is recording, which beginStroke starts and
            // endStroke stops.
            if (SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen) {
                final StrokeHistory history = this.segmentRecorder;
                if (history.isActive) {
                    history.hookPoints.add(new HookPointInfo(new TimedPoint(point.x, point.y), pressure));
                }
            }
            this.currentTool.drawToPoint(pressure, point);
            this.directPathDrawing = true;
        }
        invalidate();
    }

    /**
     * Ends the stroke with its last point and returns whether there was a stroke to finish.
     * strokeActive is cleared first, so later moves are ignored even when false is returned.
     */
    public final boolean endStroke(final float pressure, final PointF point) {
        this.strokeActive = false;
        final TileRenderer tileRenderer = this.pageSurface;
        if (this.shapeMode) {
            final ScaledPointSampler shapeBuilder = this.shapeBuilder;
            // There are no points when no beginStroke happened in shape mode. The method then
            // returns false and nothing is committed.
            if (shapeBuilder.points.size() <= 0) {
                return false;
            }
            // Clearing flag hides the ring cursor in onDraw.
            shapeBuilder.flag = false;
            final ArrayList points = shapeBuilder.points;
            // The last point joins the curve exactly as in moveStroke, and then one final lookup
            // runs.
            int index = CollectionsKt.getLastIndex(points) - 1;
            if (index < 0) {
                index = 0;
            }
            PointF control;
            PointF previous;
            if (points.size() > 0) {
                control = new PointF(((PointF) points.get(index)).x, ((PointF) points.get(index)).y);
                final PointF last = (PointF) CollectionsKt.last(points);
                previous = new PointF(last.x, last.y);
            } else {
                control = new PointF(point.x, point.y);
                previous = new PointF(point.x, point.y);
            }
            points.add(new PointF(point.x, point.y));
            final PointF end = new PointF(point.x, point.y);
            shapeBuilder.curve.addSegment(control, previous, end);
            final Float width = this.normalizedPageRect.width();
            final ArrayList samples = shapeBuilder.scalePoints(this.sampleDepth, width);
            if (samples != null) {
                final PenCallback listener = this.actionListener;
                ArrayList list;
                if (listener != null) {
                    list = listener.getPenListFor(this.pageIndex, samples);
                } else {
                    list = null;
                }
                if (list != null && !list.isEmpty()) {
                    drawItems(tileRenderer, list, this.normalizedPageRect.width());
                }
            }
            // onPenIndexChanged runs after the final lookup has been drawn, even when nothing was
            // found.
            final PenCallback listener = this.actionListener;
            if (listener != null) {
                listener.onPenIndexChanged(this.pageIndex);
            }
            // skipNextCommit is a one-shot flag: when set, it is consumed here and blocks the
            // automatic return to the last tool for this stroke only. Otherwise autoDeselect
            // restores the previous tool after each shape-mode stroke.
            if (PenManager.skipNextCommit) {
                PenManager.skipNextCommit = false;
            } else if (PenManager.settings.getAutoDeselect()) {
                PenManager.restoreLastTool();
            }
        } else {
            // A pen stroke with no points in the tool's layer returns false without touching the
            // tile.
            if (((Collection) this.currentTool.layer.getPoints()).isEmpty()) {
                return false;
            }
            if (SmoothPenSettings.smoothCurveWeight != 0) {
                this.pointerTracker.trackPoint(point);
            }
            if (SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen) {
                final StrokeHistory history = this.segmentRecorder;
                if (history.isActive) {
                    history.hookPoints.add(new HookPointInfo(new TimedPoint(point.x, point.y), pressure));
                    // The end point is the last one recorded; with isActive off, later moves add
                    // nothing until the next beginStroke.
                    history.isActive = false;
                }
            }
            this.currentTool.extendStroke(pressure, point);
            if ((SmoothPenSettings.smoothCurveWeight != 0 || SmoothPenSettings.horzShapen) && !this.currentTool.isInkActive()) {
                this.currentTool.onStrokeEnd();
            }
            // The tile is cleared to transparent and the whole path is drawn into it with
            // getPaint(). With directPathDrawing off, onDraw shows this bitmap, so the finished
            // stroke stays on screen as one image.
            this.directPathDrawing = false;
            final Canvas tileCanvas = tileRenderer.tileCanvas;
            if (tileCanvas != null) {
                tileCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            }
            final Canvas tileCanvas2 = tileRenderer.tileCanvas;
            if (tileCanvas2 != null) {
                this.currentTool.drawPath(tileCanvas2, getPaint());
            }
        }
        invalidate();
        return true;
    }

    /**
     * Builds the ShapeFigure for the stroke from currentTool's layer as it stands when called.
     * Recognition works on PointF values copied from the layer: the closing is tidied, and points
     * are placed in a 12 by 12 grid with gaps filled. The grid is tested for a rectangle first and
     * then by ShapeDetector's detectors, and a found shape's points replace the layer's points.
     */
    public final ShapeFigure getCurrentDrawingPathInfomation() {
        final ShapeFigure finishLayer = this.currentTool.finishLayer();
        final BasePen tool = this.currentTool;
        // Snapping runs only for a tool that is not a StrokePen, has no active ink, and has
        // straightLine set; otherwise the tool's finished layer is returned as it is.
        if (tool instanceof StrokePen || tool.isInkActive() || !tool.straightLine) {
            return finishLayer;
        }
        final ArrayList list = new ArrayList<>();
        final Iterator<StrokePoint> iterator = tool.layer.getPoints().iterator();
        while (iterator.hasNext()) {
            final StrokePoint strokePoint = iterator.next();
            list.add(new PointF(strokePoint.getX(), strokePoint.getY()));
        }
        final Integer one = 1;
        // When the stroke ends near its start, the points close to the start are merged into it
        if (list.size() > 2) {
            final PointF a = (PointF) CollectionsKt.firstOrNull(list);
            final PointF pointF = (PointF) CollectionsKt.lastOrNull(list);
            if (a != null && pointF != null && new PointF(pointF.x - a.x, pointF.y - a.y).length() < 30.0f) {
                final int n = list.size() - 1;
                // Only the last tenth of the points is searched: with 21 points, n is 20 and n2 is
                // 20 - (int) 2.0 = 18, so indexes 19 and 20 are the candidates.
                final int n2 = n - (int) (n * 0.1f);
                final ArrayList<Integer> list2 = new ArrayList<>();
                int n3 = CollectionsKt.getLastIndex(list);
                final Iterator iterator3 = CollectionsKt.reversed(list).iterator();
                while (iterator3.hasNext()) {
                    final PointF pointF2 = (PointF) iterator3.next();
                    final int n4 = n3;
                    // Walking from the end, indexes within 30 units of the first point are
                    // collected; the first farther point after at least one hit stops the walk, so
                    // only the trailing run near the start is taken.
                    if (n4 > n2) {
                        if (new PointF(pointF2.x - a.x, pointF2.y - a.y).length() < 30.0f) {
                            list2.add(Integer.valueOf(n4));
                        }
                        else if (list2.size() > 0) {
                            break;
                        }
                    }
                    --n3;
                }
                if (list2.size() > 1) {
                    // Sorted ascending so that the reversed loop removes from the highest index
                    // down, keeping the lower indexes valid while the removals happen.
                    Collections.sort(list2);
                }
                final Iterator iterator4 = CollectionsKt.reversed(list2).iterator();
                while (iterator4.hasNext()) {
                    final Number n5 = (Number) iterator4.next();
                    list.remove(n5.intValue());
                }
                final Integer firstIndex = (Integer) CollectionsKt.firstOrNull(list2);
                if (firstIndex != null) {
                    // The first point is put back at the lowest removed index: in the example,
                    // indexes 19 and 20 go and the first point becomes index 19, so the outline
                    // closes exactly on its start.
                    list.add(firstIndex.intValue(), a);
                }
            }
        }
        // 12 x 12 grid over the stroke's bounds
        final ArrayList list3 = new ArrayList<>();
        final Integer zero = 0;
        for (int i = 0; i < 12; ++i) {
            final ArrayList list4 = new ArrayList<>();
            for (int j = 0; j < 12; ++j) {
                // Cell state is 0 when empty. It is set to 1 when a sample lands in the cell, and
                // rows then holds those samples. It is set to 2 when the cell lies on a walk
                // between samples, and columns then holds centre points.
                final Board board = new Board();
                board.rows = new ArrayList<>();
                board.columns = new ArrayList<>();
                board.state = 0;
                list4.add(board);
            }
            list3.add(list4);
        }
        float left = Float.MAX_VALUE;
        float top = Float.MAX_VALUE;
        float right = Float.MIN_VALUE;
        float bottom = Float.MIN_VALUE;
        for (final PointF pointF5 : (ArrayList<PointF>) list) {
            final float x = pointF5.x;
            if (left > x) {
                left = x;
            }
            if (right < x) {
                right = x;
            }
            final float y = pointF5.y;
            if (top > y) {
                top = y;
            }
            if (bottom < y) {
                bottom = y;
            }
        }
        final RectF rectF = new RectF(left, top, right, bottom);
        // ShapeDetector.scale is a static value set on every call, and edge below derives from it.
        ShapeDetector.scale = 6;
        PointF pieces = null;
        for (final PointF pointF5 : (ArrayList<PointF>) list) {
            // Each point maps to a cell by its position within the bounds times 12, clamped to
            // 0..11 and truncated: with left 0 and width 120, x = 60 gives 6.0 (column 6) and x =
            // 120 gives 12, clamped to 11. A zero width or height gives 0 / 0 = NaN, which passes
            // both clamps and truncates to 0.
            final float n6 = (pointF5.x - rectF.left) / rectF.width();
            final float cells = 12;
            final float n7 = (pointF5.y - rectF.top) / rectF.height() * cells;
            final PointF scaled = new PointF(n6 * cells, n7);
            float max = 11;
            float n8 = scaled.x;
            final float n9 = scaled.y;
            if (n8 < 0.0f) {
                n8 = 0.0f;
            }
            if (n8 > max) {
                n8 = max;
            }
            float n10 = n9;
            if (n10 < 0.0f) {
                n10 = 0.0f;
            }
            if (!(n10 > max)) {
                max = n10;
            }
            final PointF pointF7 = new PointF(n8, max);
            final int n11 = (int) pointF7.y;
            final int n12 = (int) pointF7.x;
            // Rows are indexed by y and columns by x.
            final Board board2 = (Board) ((List) list3.get(n11)).get(n12);
            board2.state = 1;
            board2.rows.add(pointF5);
            // A cell that receives a real sample drops any centre points and is marked 1, even if
            // a walk marked it 2 before.
            board2.columns.clear();
            fill: {
                // The first sample has no predecessor, so no walk is made for it.
                if (pieces != null) {
                    final int n13 = (int) pieces.y;
                    final int previousColumn = (int) pieces.x;
                    final int left2 = previousColumn - 1;
                    final int n14 = previousColumn + 1;
                    final int n15 = (int) pointF7.y;
                    // Strict inequalities around a whole number leave only equality, so this skip
                    // happens only when the sample falls in the same cell as the previous one. An
                    // adjacent cell goes on, but its walk has one step and ends at once.
                    if (n13 - 1 < n15 && n15 < n13 + 1) {
                        final int currentColumn = (int) pointF7.x;
                        if (left2 < currentColumn && currentColumn < n14) {
                            break fill;
                        }
                    }
                    // Cells between two distant samples: stop if the path through them is already filled
                    final Point point = new Point(Math.abs((int) (pointF7.x - pieces.x)), Math.abs((int) (pointF7.y - pieces.y)));
                    final float previousY = pieces.y;
                    float walkY = (int) previousY;
                    final float previousX = pieces.x;
                    float walkX = (int) previousX;
                    int steps = point.x;
                    final int dy = point.y;
                    float stepX;
                    float stepY;
                    // The walk steps by 1 along the longer axis and by the slope along the other:
                    // from (2, 3) to (6, 5), dx is 4 and dy is 2, so steps is 4, stepX is 1 and
                    // stepY is 0.5. That visits cells (3, 3), (4, 4) and (5, 4); equal dx and dy
                    // step diagonally.
                    if (steps > dy) {
                        float slope = dy;
                        if (!(pointF7.y > previousY)) {
                            slope = -slope;
                        }
                        stepY = slope / steps;
                        stepX = pointF7.x > previousX ? 1.0f : -1.0f;
                    } else if (dy > steps) {
                        stepY = pointF7.y > previousY ? 1.0f : -1.0f;
                        float slope = steps;
                        if (!(pointF7.x > previousX)) {
                            slope = -slope;
                        }
                        stepX = slope / dy;
                        steps = dy;
                    } else {
                        stepY = pointF7.y > previousY ? 1.0f : -1.0f;
                        stepX = pointF7.x > previousX ? 1.0f : -1.0f;
                        steps = (steps + dy) / 2;
                    }
                    if (steps >= 1) {
                        int step = 1;
                        while (true) {
                            // Reaching steps means every cell strictly between the two samples is
                            // non-empty, so nothing is marked; the first empty cell breaks out to
                            // the marking below.
                            if (step >= steps) {
                                break fill;
                            }
                            walkX += stepX;
                            walkY += stepY;
                            if (((Board) ((List) list3.get((int) walkY)).get((int) walkX)).state == 0) {
                                break;
                            }
                            step++;
                        }
                    }
                    // Mark the empty cells on the way as interpolated
                    final Point point2 = new Point(Math.abs((int) (pieces.x - pointF7.x)), Math.abs((int) (pieces.y - pointF7.y)));
                    final float fromY = pieces.y;
                    float gapY = (int) fromY;
                    final float fromX = pieces.x;
                    float gapX = (int) fromX;
                    int gapSteps = point2.x;
                    final int gapDy = point2.y;
                    float gapStepX = 1.0f;
                    float gapStepY;
                    if (gapSteps > gapDy) {
                        float slope = gapDy;
                        if (!(pointF7.y > fromY)) {
                            slope = -slope;
                        }
                        gapStepY = slope / gapSteps;
                        if (!(pointF7.x > fromX)) {
                            gapStepX = -1.0f;
                        }
                    } else if (gapDy > gapSteps) {
                        if (!(pointF7.y > fromY)) {
                            gapStepX = -1.0f;
                        }
                        final float slope = (pointF7.x > fromX ? gapSteps : -(float) gapSteps) / gapDy;
                        gapSteps = gapDy;
                        gapStepY = gapStepX;
                        gapStepX = slope;
                    } else {
                        gapStepY = pointF7.y > fromY ? 1.0f : -1.0f;
                        if (!(pointF7.x > fromX)) {
                            gapStepX = -1.0f;
                        }
                        gapSteps = (gapSteps + gapDy) / 2;
                    }
                    final ArrayList gapCells = new ArrayList<>();
                    // The cells strictly between the two samples are marked, gapSteps - 1 of them,
                    // which is three in the example above.
                    for (int step = 1; step < gapSteps; step++) {
                        gapX += gapStepX;
                        gapY += gapStepY;
                        gapCells.add(new PointF((int) gapX, (int) gapY));
                    }
                    for (final PointF gapCell : (ArrayList<PointF>) gapCells) {
                        final int row = (int) gapCell.y;
                        final int column = (int) gapCell.x;
                        final float centerX = rectF.width() * ((row + 0.5f) / cells) + rectF.left;
                        final float centerY = rectF.height() * ((column + 0.5f) / cells) + rectF.top;
                        final Board gapBoard = (Board) ((List) list3.get(row)).get(column);
                        final PointF center = new PointF(centerX, centerY);
                        // Each cell on the walk is set to 2 and given one centre point.
                        gapBoard.state = 2;
                        gapBoard.columns.add(center);
                    }
                }
            }
            // pieces keeps this sample's clamped, untruncated cell coordinates, so the next
            // sample's walk starts from here.
            pieces = pointF7;
        }
        // Count filled cells along the grid's borders and corners
        final int rowCount = list3.size();
        int lastRow = rowCount - 1;
        final int rowCount2 = list3.size();
        int row = 0;
        int topCount = 0;
        int topLeftCount = 0;
        int topRightCount = 0;
        int bottomCount = 0;
        int bottomLeftCount = 0;
        int bottomRightCount = 0;
        int leftCount = 0;
        int rightCount = 0;
        int borderCount = 0;
        while (row < rowCount2) {
            final List cellRow = (List) list3.get(row);
            final Collection collection = cellRow;
            final int columnCount = collection.size();
            final int lastColumn = columnCount - 1;
            final int columnCount2 = collection.size();
            for (int column = 0; column < columnCount2; column++) {
                if (((Board) cellRow.get(column)).state == 1) {
                    // With 12 rows and columns, the top and left ranges are 0..1 and the bottom
                    // and right ranges are 10..11. Only cells in state 1 count, and a corner cell
                    // adds to its row total, its column total and its corner total.
                    final IntRange topRows = new IntRange(0, 1);
                    new IntRange(lastRow / 2, rowCount / 2);
                    final IntRange bottomRows = new IntRange(rowCount - 2, lastRow);
                    final IntRange leftColumns = new IntRange(0, 1);
                    new IntRange(lastColumn / 2, columnCount / 2);
                    final IntRange rightColumns = new IntRange(columnCount - 2, lastColumn);
                    if (topRows.contains(row)) {
                        topCount++;
                        if (leftColumns.contains(column)) {
                            topLeftCount++;
                        } else if (rightColumns.contains(column)) {
                            topRightCount++;
                        }
                    } else if (bottomRows.contains(row)) {
                        bottomCount++;
                        if (leftColumns.contains(column)) {
                            bottomLeftCount++;
                        } else if (rightColumns.contains(column)) {
                            bottomRightCount++;
                        }
                    }
                    if (leftColumns.contains(column)) {
                        leftCount++;
                    } else if (rightColumns.contains(column)) {
                        rightCount++;
                    }
                }
            }
            int nextLastRow;
            // borderCount checks columns 0, 1, 10 and 11 in rows 0 and 11, but only columns 0 and
            // 11 in rows 1 and 10. That gives 12 cells in all, an L of three around each grid
            // corner.
            if (new IntRange(0, 1).contains(row)) {
                final Integer[] integers = new Integer[4];
                integers[0] = zero;
                integers[1] = one;
                final int secondLastColumn = columnCount - 2;
                integers[2] = secondLastColumn;
                integers[3] = lastColumn;
                for (final Integer index : (ArrayList<Integer>) CollectionsKt.arrayListOf(integers)) {
                    if (row != 1 || (index == null || index.intValue() != 1)
                            && (index == null || index.intValue() != secondLastColumn)) {
                        if (((Board) cellRow.get(index.intValue())).state == 1) {
                            borderCount++;
                        }
                    }
                }
                nextLastRow = lastRow;
            } else {
                final int secondLastRow = rowCount - 2;
                nextLastRow = lastRow;
                if (new IntRange(secondLastRow, nextLastRow).contains(row)) {
                    final Integer[] integers = new Integer[4];
                    integers[0] = zero;
                    integers[1] = one;
                    final int secondLastColumn = columnCount - 2;
                    integers[2] = secondLastColumn;
                    integers[3] = lastColumn;
                    for (final Integer index : (ArrayList<Integer>) CollectionsKt.arrayListOf(integers)) {
                        if (row == secondLastRow && (index != null && index.intValue() == 1
                                || index != null && index.intValue() == secondLastColumn)) {
                            continue;
                        }
                        if (((Board) cellRow.get(index.intValue())).state == 1) {
                            borderCount++;
                        }
                    }
                }
            }
            row++;
            lastRow = nextLastRow;
        }
        CollectionsKt.toIntArray(CollectionsKt.arrayListOf(new Integer[]{topCount, bottomCount, leftCount, rightCount,
                topLeftCount, topRightCount, bottomLeftCount, bottomRightCount,
                topCount - (topLeftCount + topRightCount), bottomCount - (bottomLeftCount + bottomRightCount),
                leftCount - (topLeftCount + bottomLeftCount), rightCount - (topRightCount + bottomRightCount),
                borderCount}));
        // countRegions summarises the grid; only middle.center and the four corner counts are read
        // below.
        final ShapeDetector.RegionCounts summary = Board.GridAnalyzer.countRegions(list3);
        // With scale set to 6 above, edge is 12 / (12 / 6) - 1 = 12 / 2 - 1 = 5.
        final int edge = 12 / (12 / ShapeDetector.scale) - 1;
        PolylineResult shape;
        rectangle: {
            // A rectangle has an empty inside and all four borders occupied
            if (summary.middle.center <= 0) {
                // The scan tests isFilledAt at (i, 0) and (i, edge) for i from 0 to 4, then at (0,
                // i) and (edge, i). The first failure leaves the labelled block with no rectangle,
                // and the corners are examined only after both passes succeed.
                int edgeIndex = 0;
                scan: while (true) {
                    if (edgeIndex >= edge) {
                        for (int index = 0; index < edge; index++) {
                            if (!Board.GridAnalyzer.isFilledAt(0, index, list3) || !Board.GridAnalyzer.isFilledAt(edge, index, list3)) {
                                break scan;
                            }
                        }
                        final ShapeDetector.RegionCounts.CornerCounts corners = summary.corners;
                        final int topLeft = corners.topLeft;
                        // Rejects when at least two corner counts are below 2 and one of those
                        // weak corners has fewer than 5 samples in its 2 by 2 block of cells. For
                        // example, topLeft = 1, topRight = 0 and three samples across cells (0,0),
                        // (0,1), (1,0) and (1,1) stop the rectangle here.
                        if ((topLeft < 2 ? 1 : 0) + (corners.topRight < 2 ? 1 : 0) + (corners.bottomLeft < 2 ? 1 : 0)
                                + (corners.bottomRight < 2 ? 1 : 0) >= 2
                                && (topLeft < 2 && ((Board) ((List) list3.get(0)).get(0)).rows.size()
                                + ((Board) ((List) list3.get(0)).get(1)).rows.size()
                                + ((Board) ((List) list3.get(1)).get(0)).rows.size()
                                + ((Board) ((List) list3.get(1)).get(1)).rows.size() < 5 || corners.topRight < 2
                                && ((Board) ((List) list3.get(0)).get(11)).rows.size()
                                + ((Board) ((List) list3.get(0)).get(10)).rows.size()
                                + ((Board) ((List) list3.get(1)).get(11)).rows.size()
                                + ((Board) ((List) list3.get(1)).get(10)).rows.size() < 5 || corners.bottomLeft < 2
                                && ((Board) ((List) list3.get(10)).get(0)).rows.size()
                                + ((Board) ((List) list3.get(10)).get(1)).rows.size()
                                + ((Board) ((List) list3.get(11)).get(0)).rows.size()
                                + ((Board) ((List) list3.get(11)).get(1)).rows.size() < 5 || corners.bottomRight < 2
                                && ((Board) ((List) list3.get(10)).get(10)).rows.size()
                                + ((Board) ((List) list3.get(10)).get(11)).rows.size()
                                + ((Board) ((List) list3.get(11)).get(10)).rows.size()
                                + ((Board) ((List) list3.get(11)).get(11)).rows.size() < 5)) {
                            break;
                        }
                        // Each corner's active cells are collected, and the one nearest its grid
                        // corner is chosen with TopCellOrder or BottomCellOrder; an empty
                        // collection gives null from minWithOrNull.
                        final ArrayList topLeftCells = Board.GridAnalyzer.collectActiveCells(0, 0, list3);
                        final ArrayList bottomLeftCells = Board.GridAnalyzer.collectActiveCells(edge, 0, list3);
                        final ArrayList topRightCells = Board.GridAnalyzer.collectActiveCells(0, edge, list3);
                        final ArrayList bottomRightCells = Board.GridAnalyzer.collectActiveCells(edge, edge, list3);
                        final Cell topLeftCorner = new Cell(0, 0);
                        final Cell topRightCorner = new Cell(0, 11);
                        final Cell bottomLeftCorner = new Cell(11, 0);
                        final Cell bottomRightCorner = new Cell(11, 11);
                        final Cell nearestTopLeft = (Cell) CollectionsKt.minWithOrNull(topLeftCells, new TopCellOrder(topLeftCorner, 2));
                        final Cell nearestTopRight = (Cell) CollectionsKt.minWithOrNull(topRightCells, new TopCellOrder(topRightCorner, 2));
                        final Cell nearestBottomLeft = (Cell) CollectionsKt.minWithOrNull(bottomLeftCells, new BottomCellOrder(bottomLeftCorner, 2));
                        final Cell nearestBottomRight = (Cell) CollectionsKt.minWithOrNull(bottomRightCells, new BottomCellOrder(bottomRightCorner, 2));
                        // A corner without any active cell means no rectangle.
                        if (nearestTopLeft == null || nearestTopRight == null || nearestBottomLeft == null || nearestBottomRight == null) {
                            break;
                        }
                        float minX = Float.MAX_VALUE;
                        float minY = Float.MAX_VALUE;
                        float maxX = Float.MIN_VALUE;
                        float maxY = Float.MIN_VALUE;
                        for (final PointF pointF8 : (ArrayList<PointF>) list) {
                            final float x = pointF8.x;
                            if (minX > x) {
                                minX = x;
                            }
                            if (maxX < x) {
                                maxX = x;
                            }
                            final float y = pointF8.y;
                            if (minY > y) {
                                minY = y;
                            }
                            if (maxY < y) {
                                maxY = y;
                            }
                        }
                        // The rectangle spans the stroke's bounding box: its corners are the box's
                        // top-left and bottom-right, not sample points.
                        final RectF bounds = new RectF(minX, minY, maxX, maxY);
                        final PointF topLeftPoint = new PointF(bounds.left, bounds.top);
                        new PointF(bounds.right, bounds.top);
                        new PointF(bounds.left, bounds.bottom);
                        final PointF bottomRightPoint = new PointF(bounds.right, bounds.bottom);
                        final PointF nearestStart = (PointF) CollectionsKt.minWithOrNull(
                                ((Board) ((List) list3.get(nearestTopLeft.row)).get(nearestTopLeft.column)).rows,
                                new DistanceComparatorB(2, topLeftPoint));
                        final PointF nearestEnd = (PointF) CollectionsKt.minWithOrNull(
                                ((Board) ((List) list3.get(nearestBottomRight.row)).get(nearestBottomRight.column)).rows,
                                new DistanceComparatorC(3, bottomRightPoint));
                        // nearestStart and nearestEnd are the samples in the chosen top-left and
                        // bottom-right cells closest to the box corners. They are only tested for
                        // existence, and a missing one ends the attempt with no rectangle.
                        if (nearestStart != null && nearestEnd != null) {
                            final Rectangle rectangleShape = new Rectangle();
                            shape = rectangleShape;
                            rectangleShape.firstCorner = topLeftPoint;
                            rectangleShape.secondCorner = bottomRightPoint;
                            break rectangle;
                        }
                        break;
                    }
                    if (!Board.GridAnalyzer.isFilledAt(edgeIndex, 0, list3) || !Board.GridAnalyzer.isFilledAt(edgeIndex, edge, list3)) {
                        break;
                    }
                    edgeIndex++;
                }
            }
            // Every break out of the scan, and a non-empty middle, land here with no rectangle;
            // only break rectangle skips this line.
            shape = null;
        }
        // The detectors are tried in a fixed order: square, diamond, general shape, then polyline.
        // The first non-null result wins, and when all give null the layer comes back unchanged,
        // since the closing fix-up only altered the local list.
        if (shape == null) {
            shape = ShapeDetector.detectSquare(list, list3);
            if (shape == null) {
                shape = ShapeDetector.detectDiamond(list, list3);
                if (shape == null) {
                    shape = ShapeDetector.detectShape(list, list3);
                    if (shape == null) {
                        float maxY = Float.MIN_VALUE;
                        float minY = Float.MAX_VALUE;
                        float maxX = Float.MIN_VALUE;
                        float minX = Float.MAX_VALUE;
                        for (final PointF pointF8 : (ArrayList<PointF>) list) {
                            final float x = pointF8.x;
                            if (minX > x) {
                                minX = x;
                            }
                            if (maxX < x) {
                                maxX = x;
                            }
                            final float y = pointF8.y;
                            if (minY > y) {
                                minY = y;
                            }
                            if (maxY < y) {
                                maxY = y;
                            }
                        }
                        final RectF bounds = new RectF(minX, minY, maxX, maxY);
                        Math.min(Math.max(bounds.width(), bounds.height()) / 10.0f, 20.0f);
                        final PointF firstPoint = (PointF) CollectionsKt.firstOrNull(list);
                        final PointF lastPoint = (PointF) CollectionsKt.lastOrNull(list);
                        if (firstPoint != null && lastPoint != null) {
                            new PointF(lastPoint.x - firstPoint.x, lastPoint.y - firstPoint.y).length();
                        }
                        shape = ShapeDetector.detectPolyline(list, list3);
                        if (shape == null) {
                            shape = null;
                        }
                    }
                }
            }
        }
        // Replace the drawn points with the recognised shape
        if (shape != null) {
            // Every replacement point takes the layer's first scale as its pressure value.
            final float pressure = finishLayer.getFirstScale();
            finishLayer.getPoints().clear();
            for (final PointF pointF8 : (ArrayList<PointF>) shape.getPoints()) {
                finishLayer.getPoints().add(new StrokePoint(pointF8.x, pointF8.y, pressure));
            }
            final int mode = finishLayer.getMode();
            // Mode 5 is rewritten to 1; since drawItems sends mode 5 to shapeTool and mode 1 to
            // brivaTec, the snapped figure is redrawn by the SmoothPen renderer.
            if (mode == 5) {
                finishLayer.setMode(1);
            }
            // The shape's frame value is stored on the figure with setFigure, alongside its new
            // points.
            finishLayer.setFigure(shape.getFrame().value);
        }
        return finishLayer;
    }

    /**
     * Builds a figure by replaying segmentRecorder through the current tool instead of reading its
     * layer. The recorder only holds points from strokes drawn while smoothCurveWeight was
     * non-zero or horzShapen was set.
     */
    public final ShapeFigure getCurrentDrawingPathInfomationTest() {
        return currentTool.replayPoints(segmentRecorder);
    }

    public final boolean getDirectPathDrawing() {
        return directPathDrawing;
    }

    /**
     * True once the first beginStroke has created the tile, which drawItems and the end-of-stroke
     * rendering draw into.
     */
    public final boolean getHasSurfaceBitmap() {
        return pageSurface.tileBitmap != null;
    }

    public final int getPageIndex() {
        return pageIndex;
    }

    /**
     * Picks what to paint from the mode flags. In pen mode it paints either the current tool's
     * live path or the tile bitmap at its origin; in shape mode it paints the tile bitmap plus a
     * ring cursor at the latest sample.
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        final int i = AppSettings.viewSettings.getColorFilterMode();
        ViewerColorMode viewerColorMode = ViewerColorMode.NORMAL;

        // A non-zero viewer colour mode puts a colour filter on the paint the live path uses; the
        // pen-mode branch removes it again after drawing.
        if(i != 0) getPaint().setColorFilter(ColorFilterFactory.createColorFilter(i));

        final boolean shapeFigure = this.shapeMode;
        final Paint overlayPaint = this.overlayPaint;
        final TileRenderer tileRenderer = this.pageSurface;

        if (!shapeFigure) {
            // While a stroke is active and the tool reports active ink, only the live path is
            // drawn.
            if (this.strokeActive && this.currentTool.isInkActive()) {
                this.currentTool.drawPath(canvas, this.getPaint());
                return;
            }

            // directPathDrawing stays true from beginStroke until endStroke has rendered into the
            // tile; after that the tile bitmap is shown instead of redrawing the path.
            if(this.directPathDrawing) {
                this.currentTool.drawPath(canvas, this.getPaint());
            }
            else {
                final Bitmap bitmap = tileRenderer.tileBitmap;

                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, tileRenderer.origin.x, tileRenderer.origin.y, overlayPaint);
                }
            }

            this.getPaint().setColorFilter(null);
            return;
        }
        else {
            // In shape mode, the tile holding the highlighted objects is always drawn under the
            // cursor.
            final Bitmap bitmap2 = tileRenderer.tileBitmap;
            
            if (bitmap2 != null) {
                canvas.drawBitmap(bitmap2, tileRenderer.origin.x, tileRenderer.origin.y, overlayPaint);
            }

            final ScaledPointSampler shapeBuilder = this.shapeBuilder;

            // flag is true between a shape-mode beginStroke and endStroke, so the ring shows only
            // while the stroke lasts.
            if (shapeBuilder.flag) {
                final PointF pointF = (PointF) CollectionsKt.lastOrNull(shapeBuilder.points);

                if (pointF != null) {
                    // The ring is a black disc of the eraser width with a white disc inset by one
                    // density unit on top: with a width of 40 and density 2, a 40-wide black
                    // circle and a 36-wide white circle leave a black ring 2 wide.
                    final float n = PenManager.getScaledEraserWidth() / 2.0f;
                    final RectF rectF = new RectF(pointF.x - n, pointF.y - n, pointF.x + n, pointF.y + n);

                    shapeBuilder.paint.setColor(Color.BLACK);
                    canvas.drawOval(rectF, shapeBuilder.paint);
                    final float density = LayoutMetrics.density;
                    rectF.inset(density, density);
                    shapeBuilder.paint.setColor(-1);
                    canvas.drawOval(rectF, shapeBuilder.paint);
                }
            }
        }
    }

    /**
     * Without a listener, shape-mode samples find no objects and endStroke sends no page-change
     * notice.
     */
    public final void setActionInterface(final PenCallback actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Lets callers switch onDraw between the live path and the tile bitmap outside a stroke.
     */
    public final void setDirectPathDrawing(final boolean directPathDrawing) {
        this.directPathDrawing = directPathDrawing;
    }

    /**
     * This index is what getPenListFor and onPenIndexChanged receive; it stays -1 until set.
     */
    public final void setPage(final int pageIndex) {
        this.pageIndex = pageIndex;
    }
}
