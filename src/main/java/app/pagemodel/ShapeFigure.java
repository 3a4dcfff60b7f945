/*
 * Models a drawn shape (line, rectangle, oval, polygon or polyline) as a list of stroke points
 * with stroke and fill colours, a figure code, a mode and a dash type, and serialises those fields
 * with Gson. The static create*Path methods turn a figure code and a point list into an
 * android.graphics.Path. hitTest builds padded bounds and a list of hit regions from the points at
 * the given zoom, caches both in bounds and hitEntries, and then tests them against a hit
 * rectangle and region. move, setPoints and setPointsFromString change the points and clear both
 * caches, so the next hitTest rebuilds them.
 */
package app.pagemodel;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.Log;
import android.util.SizeF;

import app.copyright.CapStyle;
import app.copyright.ItemKind;
import app.copyright.PenType;

import app.annotation.AnnotationRecord;

import app.ink.QuadraticCurveBuilder;

import app.richtext.Coordinate;
import app.richtext.StrokePoint;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.files2.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShapeFigure extends PageObject {
    /**
     * Cached by hitTest and excluded from Gson in both directions; null means it must be rebuilt.
     */
    @Expose(deserialize = false, serialize = false)
    public RectF bounds;
    /**
     * SelectionShape entries built and cached by hitTest; cleared to null by the methods that
     * replace or move the points.
     */
    @Expose(deserialize = false, serialize = false)
    public ArrayList hitEntries;
    @Expose
    @SerializedName("dashtype")
    private int dashType;
    @Expose
    @SerializedName("figure")
    private int figure;
    @Expose
    @SerializedName("strokeColor")
    private int strokeColor;
    @Expose
    @SerializedName("fillColor")
    private int fillColor;
    @Expose
    @SerializedName("points")
    private List<StrokePoint> points;
    @Expose
    @SerializedName("mode")
    private int mode;
    @Expose
    @SerializedName("scale")
    private Coordinate scale;

    /**
     * The number of new points after which hitTest closes a freehand segment into its own hit
     * entry: a segment is flushed once it has taken 11 points.
     */
    @Expose(deserialize = false, serialize = false)
    public final int segmentLimit;

    /**
     * Multiplies only the per-point widths, never the coordinates, so the shape keeps its position
     * and its stroke gets thicker or thinner. For example, v = 1.5 turns width 2 into 3. Values up
     * to 1e-5, including zero and negatives, are raised to 0.01. NaN passes the first test because
     * comparisons with NaN are false, so the second check rejects it along with infinities and
     * values above 99999, and logs without changing anything.
     */
    public final void setScale(float v) {
        if (v <= 1.0E-5f) {
            v = 0.01f;
        }
        if (Float.isNaN(v) || Float.isInfinite(v) || v > 99999.0f) {
            Log.w("Wrong Scale", "in jdrawing");
            return;
        }
        for (StrokePoint strokePoint : this.points) {
            strokePoint.setWidth(strokePoint.getWidth() * v);
        }
    }

    /**
     * Copies style fields from another figure and converts its points between absolute and
     * page-relative units. Every coordinate and width is divided or multiplied by the page width,
     * including y, so relative units are fractions of the width. For example, on a 600-wide page x
     * = 300 becomes 0.5, and going back, 0.5 becomes 300. The scale field keeps its 1×1 default.
     */
    public ShapeFigure(ShapeFigure shapeFigure, SizeF sizeF, boolean toRelative) {
        super(ItemKind.Companion.fromValue(shapeFigure.getType()));
        float width;
        this.figure = 0;
        this.mode = 1;
        this.dashType = 0;
        // Color.argb with all-zero floats gives fully transparent black as the starting stroke and
        // fill.
        this.strokeColor = Color.argb(0.0F, 0.0F, 0.0F, 0.0F);
        this.fillColor = Color.argb(0.0F, 0.0F, 0.0F, 0.0F);
        this.scale = new Coordinate(1.0F, 1.0F);
        this.points = new ArrayList<>();
        this.segmentLimit = 10;

        this.figure = shapeFigure.figure;
        this.mode = shapeFigure.mode;
        this.dashType = shapeFigure.dashType;
        this.strokeColor = shapeFigure.strokeColor;
        this.fillColor = shapeFigure.fillColor;

        // Either divide by the page width (to relative units) or multiply by it (back to absolute units)
        if (toRelative) {
            for (StrokePoint strokePoint : shapeFigure.points) {
                List<StrokePoint> list = this.points;
                float x = strokePoint.getX() / sizeF.getWidth();
                float y = strokePoint.getY() / sizeF.getWidth();
                width = strokePoint.getWidth() / sizeF.getWidth();
                list.add(new StrokePoint(x, y, width));
            }
            // Stops here so the multiplying loop below runs only when toRelative is false.
            return;
        }
        for (StrokePoint strokePoint : shapeFigure.points) {
            List<StrokePoint> list = this.points;
            float x = strokePoint.getX() * sizeF.getWidth();
            float y = strokePoint.getY() * sizeF.getWidth();
            width = strokePoint.getWidth() * sizeF.getWidth();
            list.add(new StrokePoint(x, y, width));
        }
    }

    public ShapeFigure(ItemKind itemKind) {
        super(itemKind);
        this.figure = 0;
        this.mode = 1;
        this.dashType = 0;
        this.strokeColor = Color.argb(0.0F, 0.0F, 0.0F, 0.0F);
        this.fillColor = Color.argb(0.0F, 0.0F, 0.0F, 0.0F);
        this.scale = new Coordinate(1.0F, 1.0F);
        this.points = new ArrayList<>();
        this.segmentLimit = 10;
    }

    /**
     * Starts as figure 1, which createShapePath draws as a straight line, and takes its mode from
     * the pen type's value.
     */
    public ShapeFigure(ItemKind itemKind, PenType penType, int strokeColor) {
        super(itemKind);
        this.figure = 0;
        this.mode = 1;
        this.dashType = 0;
        this.strokeColor = Color.argb(0.0F, 0.0F, 0.0F, 0.0F);
        this.fillColor = Color.argb(0.0F, 0.0F, 0.0F, 0.0F);
        this.scale = new Coordinate(1.0F, 1.0F);
        this.points = new ArrayList<>();
        this.segmentLimit = 10;
        this.figure = 1;
        this.strokeColor = strokeColor;
        this.mode = penType.value;
    }

    /**
     * The figure code comes straight from capStyle.value, and mode keeps its default of 1.
     */
    public ShapeFigure(ItemKind kind, CapStyle capStyle, int strokeColor) {
        super(kind);
        this.figure = 0;
        this.mode = 1;
        this.dashType = 0;
        this.strokeColor = Color.argb(0.0F, 0.0F, 0.0F, 0.0F);
        this.fillColor = Color.argb(0.0F, 0.0F, 0.0F, 0.0F);
        this.scale = new Coordinate(1.0F, 1.0F);
        this.points = new ArrayList<>();
        this.segmentLimit = 10;
        this.figure = capStyle.value;
        this.strokeColor = strokeColor;
    }

    /**
     * Chooses a path builder by figure code: 1 is a line, 2 a rectangle, 4 an oval, 3, 5 and 6 a
     * closed polygon, and 7 an open polyline. Any other code logs a warning and becomes a line if
     * there are exactly two points, otherwise a polyline. Rectangles and ovals use only the first
     * and last points as opposite corners. Fewer than two points gives null for every figure.
     */
    public static Path createShapePath(int figure, List points) {
        if (figure == 1) {
            return createLinePath(points);
        }
        if (figure != 2) {
            if (figure == 4) {
                if (points.size() <= 1) {
                    return null;
                }
                Coordinate first = (StrokePoint) CollectionsKt.firstOrNull(points);
                Coordinate last = (StrokePoint) CollectionsKt.lastOrNull(points);
                if (first == null || last == null) {
                    return null;
                }
                // The right and bottom expressions reduce to the last point's x and y, so the
                // oval's box runs from the first point to the last point.
                RectF ovalRect = new RectF(
                        first.getX(),
                        first.getY(),
                        last.getX() - first.getX() + first.getX(),
                        last.getY() - first.getY() + first.getY());
                Path ovalPath = new Path();
                ovalPath.addOval(ovalRect, Path.Direction.CW);
                return ovalPath;
            }
            if (figure == 3) {
                return createPolygonPath(points);
            }
            if (figure == 5) {
                return createPolygonPath(points);
            }
            if (figure == 7) {
                return createPolylinePath(points);
            }
            if (figure == 6) {
                return createPolygonPath(points);
            }

            Log.w("createShapePath", "Wrong Shape");
            if (points.size() == 2) {
                return createLinePath(points);
            }
            return createPolylinePath(points);
        }
        // This branch is reached only for figure 2, the rectangle.
        if (points.size() <= 1) {
            return null;
        }
        Coordinate first = (StrokePoint) CollectionsKt.firstOrNull(points);
        Coordinate last = (StrokePoint) CollectionsKt.lastOrNull(points);
        if (first == null || last == null) {
            return null;
        }
        RectF rect = new RectF(
                first.getX(),
                first.getY(),
                last.getX(),
                last.getY());
        Path rectPath = new Path();
        rectPath.addRect(rect, Path.Direction.CW);
        return rectPath;
    }

    /**
     * Joins the points in order and closes the path back to the first point, so three points give
     * a triangle.
     */
    public static Path createPolygonPath(List points) {
        if (points.size() <= 1) {
            return null;
        }
        Path path = new Path();
        Coordinate coordinate = (StrokePoint) CollectionsKt.firstOrNull(points);
        if (coordinate == null) {
            return path;
        }
        path.moveTo(coordinate.getX(), coordinate.getY());
        int size = points.size();
        for (int i = 1; i < size; i++) {
            Coordinate next = (StrokePoint) points.get(i);
            path.lineTo(next.getX(), next.getY());
        }
        path.close();
        return path;
    }

    /**
     * Same point walk as createPolygonPath, but the path is left open.
     */
    public static Path createPolylinePath(List points) {
        if (points.size() <= 1) {
            return null;
        }
        Path path = new Path();
        Coordinate coordinate = (StrokePoint) CollectionsKt.firstOrNull(points);
        if (coordinate == null) {
            return path;
        }
        path.moveTo(coordinate.getX(), coordinate.getY());
        int size = points.size();
        for (int i = 1; i < size; i++) {
            Coordinate next = (StrokePoint) points.get(i);
            path.lineTo(next.getX(), next.getY());
        }
        return path;
    }

    /**
     * Uses only the first and last points, so any points in between are ignored.
     */
    public static Path createLinePath(List points) {
        if (points.size() <= 1) {
            return null;
        }
        Coordinate coordinate = (StrokePoint) CollectionsKt.lastOrNull(points);
        if (coordinate == null) {
            return null;
        }
        Path path = new Path();
        Coordinate start = (StrokePoint) points.get(0);
        path.moveTo(start.getX(), start.getY());
        path.lineTo(coordinate.getX(), coordinate.getY());
        return path;
    }

    /**
     * Mode 5 uses the widest point width, and every other mode uses the first point's width.
     */
    public final float getStrokeWidth() {
        return (this.mode == 5) ? getMaxScale() : getFirstScale();
    }

    /**
     * Returns whether hitRect and hitRegion touch the stroked shape at the given zoom. The first
     * call caches padded bounds and hit entries, and later calls reuse them until the points
     * change. Rectangles and ovals get one entry: the outline region and, separately, the hollow
     * interior. Every other figure is split into overlapping chunks, each turned into a region by
     * pathBuilder. An entry hits when its segment rects touch hitRect, when its region intersects
     * hitRegion, and when hitRect is not fully inside the interior.
     */
    public final boolean hitTest(QuadraticCurveBuilder pathBuilder, RectF hitRect, Region hitRegion, Region clip, float zoom) {
        if (this.bounds == null) {
            ArrayList scaledPoints = AppUtils.scaleMeasures(zoom, this.points);
            // Pads the bounding box by half the stroke width, with a floor of 1. For example,
            // width 4 at zoom 2 gives an inset of -4 on each side.
            float halfWidth = Math.max(1.0F, (this.mode == 5 ? getMaxScale() : getFirstScale()) * zoom / 2.0F);
            RectF newBounds = this.bounds = AppUtils.boundingRectOfMeasures(scaledPoints);
            newBounds.inset(-halfWidth, -halfWidth);
        }
        RectF currentBounds = this.bounds;
        // Quick rejection: if the padded bounds miss hitRect, the detailed entries are never built
        // or tested.
        if (currentBounds != null && !RectF.intersects(currentBounds, hitRect)) {
            return false;
        }
        if (this.hitEntries == null) {
            this.hitEntries = new ArrayList<>();
            int figureType = this.figure;
            RectF innerRect = null;
            if (figureType == 2 || figureType == 4) {
                // The inner max keeps the full width at least 1 before halving, and the outer max
                // keeps the half width at least 1. For example, width 0.5 at zoom 1 gives half
                // width 1.
                float halfWidth = Math.max(1.0F, Math.max(1.0F, (this.mode == 5 ? getMaxScale() : getFirstScale()) * zoom) / 2.0F);
                ArrayList scaledPoints = AppUtils.scaleMeasures(zoom, this.points);
                int shape = this.figure;
                Pair pathAndInner;
                if (shape == 2) {
                    Path path = new Path();
                    if (scaledPoints.size() > 1) {
                        Coordinate first = (StrokePoint) CollectionsKt.firstOrNull(scaledPoints);
                        Coordinate last = (StrokePoint) CollectionsKt.lastOrNull(scaledPoints);
                        if (first != null && last != null) {
                            PointF start = new PointF(first.getX(), first.getY());
                            PointF end = new PointF(last.getX(), last.getY());
                            float x = start.x;
                            float x1 = end.x;
                            // Normalises the two corner points, so a shape dragged up or left
                            // still gives a rect with left ≤ right and top ≤ bottom.
                            float left = x < x1 ? x : x1;
                            float y = start.y;
                            float y1 = end.y;
                            float top = y < y1 ? y : y1;
                            float right = !(x > x1) ? x1 : x;
                            float bottom = !(y > y1) ? y1 : y;
                            RectF shapeRect = new RectF(left, top, right, bottom);
                            RectF outerRect = new RectF(shapeRect);
                            // The outer path grows by half the stroke so the whole painted edge
                            // counts, and the inner rect shrinks by the same amount to mark the
                            // unpainted interior.
                            outerRect.inset(-halfWidth, -halfWidth);
                            path.addRect(outerRect, Path.Direction.CW);
                            innerRect = new RectF(shapeRect);
                            innerRect.inset(halfWidth, halfWidth);
                        }
                    }
                    pathAndInner = new Pair<>(path, innerRect);
                } else if (shape == 4) {
                    Path path = new Path();
                    Coordinate first = (StrokePoint) CollectionsKt.firstOrNull(scaledPoints);
                    Coordinate last = (StrokePoint) CollectionsKt.lastOrNull(scaledPoints);
                    if (first != null && last != null) {
                        PointF start = new PointF(first.getX(), first.getY());
                        PointF end = new PointF(last.getX(), last.getY());
                        float x = start.x;
                        float x1 = end.x;
                        float left = x < x1 ? x : x1;
                        float y = start.y;
                        float y1 = end.y;
                        float top = y < y1 ? y : y1;
                        float right = !(x > x1) ? x1 : x;
                        float bottom = !(y > y1) ? y1 : y;
                        RectF shapeRect = new RectF(left, top, right, bottom);
                        RectF outerRect = new RectF(shapeRect);
                        outerRect.inset(-halfWidth, -halfWidth);
                        path.addOval(outerRect, Path.Direction.CW);
                        innerRect = new RectF(shapeRect);
                        innerRect.inset(halfWidth, halfWidth);
                    }
                    pathAndInner = new Pair<>(path, innerRect);
                } else {
                    // Not reachable from the enclosing branch, which only runs for figures 2 and
                    // 4.
                    pathAndInner = new Pair<>(createShapePath(shape, scaledPoints), null);
                }
                Path outline = (Path) pathAndInner.getFirst();
                RectF inner = (RectF) pathAndInner.getSecond();
                ArrayList segmentRects = AppUtils.buildSegmentRects(scaledPoints, halfWidth);
                Region outlineRegion = new Region();
                if (outline != null) {
                    // Region.setPath needs a clip region. Parts of the path outside clip are
                    // dropped from the hit region.
                    outlineRegion.setPath(outline, clip);
                }
                SelectionShape entry = new SelectionShape();
                entry.region = outlineRegion;
                entry.bounds = inner;
                entry.rects = segmentRects;
                ArrayList entries = this.hitEntries;
                if (entries != null) {
                    entries.add(entry);
                }
            } else {
                float width = Math.max(1.0F, (this.mode == 5 ? getMaxScale() : getFirstScale()) * zoom);
                float halfWidth = Math.max(1.0F, width / 2.0F);
                ArrayList scaledPoints = AppUtils.scaleMeasures(zoom, this.points);
                int size = scaledPoints.size();
                int count = 0;
                ArrayList segment = null;
                // Split the stroke into chunks of segmentLimit points, each starting with the two previous points
                for (int index = 0; index < size; index++) {
                    // At index 0 and 1 the clamped indices repeat earlier points. For example,
                    // index 0 seeds a new segment with point 0 twice before adding point 0 again.
                    int twoBack = Math.max(0, index - 2);
                    int oneBack = Math.max(0, index - 1);
                    StrokePoint current = (StrokePoint) scaledPoints.get(index);
                    StrokePoint previous = (StrokePoint) scaledPoints.get(oneBack);
                    StrokePoint beforePrevious = (StrokePoint) scaledPoints.get(twoBack);
                    if (segment == null) {
                        segment = new ArrayList<>();
                        segment.add(beforePrevious);
                        segment.add(previous);
                    }
                    segment.add(current);
                    count++;
                    // With segmentLimit 10, the first segment flushes after index 10 holding 13
                    // points (0, 0, 0..10). The next segment is seeded with points 9 and 10 before
                    // point 11, so neighbouring chunks overlap and leave no gap between regions.
                    if (count > this.segmentLimit) {
                        ArrayList segmentRects = AppUtils.buildSegmentRects(segment, halfWidth);
                        Path path = pathBuilder.createPathFromTimedPoints(segment, width);
                        Region segmentRegion = new Region();
                        if (path != null) {
                            segmentRegion.setPath(path, clip);
                        }
                        SelectionShape entry = new SelectionShape();
                        entry.region = segmentRegion;
                        entry.rects = segmentRects;
                        ArrayList entries = this.hitEntries;
                        if (entries != null) {
                            entries.add(entry);
                        }
                        segment = null;
                        count = 0;
                    }
                }
                if (segment != null && !segment.isEmpty()) {
                    ArrayList segmentRects = AppUtils.buildSegmentRects(segment, halfWidth);
                    // Short strokes are padded with copies of the last point
                    int missing = 3 - scaledPoints.size();
                    if (missing > 0) {
                        for (int added = 0; added < missing; added++) {
                            StrokePoint lastPoint = (StrokePoint) CollectionsKt.last(segment);
                            segment.add(new StrokePoint(lastPoint.getX(), lastPoint.getY(), lastPoint.getWidth()));
                        }
                    }
                    Path path = pathBuilder.createPathFromTimedPoints(segment, width);
                    Region segmentRegion = new Region();
                    if (path != null) {
                        segmentRegion.setPath(path, clip);
                    }
                    SelectionShape entry = new SelectionShape();
                    entry.region = segmentRegion;
                    entry.rects = segmentRects;
                    ArrayList entries = this.hitEntries;
                    if (entries != null) {
                        entries.add(entry);
                    }
                }
            }
        }
        ArrayList entries = this.hitEntries;
        if (entries != null) {
            outer:
            for (SelectionShape entry : (ArrayList<SelectionShape>) entries) {
                List<RectF> rects = entry.rects;
                if (rects != null) {
                    Iterator<RectF> iterator = rects.iterator();
                    // Loops until some segment rect intersects hitRect, then goes on to the region
                    // test. If none do, the whole entry is skipped. An entry with null rects goes
                    // straight to the region test.
                    do {
                        if (!iterator.hasNext()) {
                            continue outer;
                        }
                    } while (!RectF.intersects(hitRect, iterator.next()));
                }
                Region region = entry.region;
                if (region == null) {
                    continue;
                }
                // Works on a copy because Region.op changes the region it is called on, and the
                // cached entry must stay intact.
                Region overlap = new Region(region);
                if (!overlap.quickReject(hitRegion) && overlap.op(hitRegion, Region.Op.INTERSECT)) {
                    RectF inner = entry.bounds;
                    // A hit rect lying fully inside the shape's hollow interior does not count
                    if (inner != null
                            && inner.left < hitRect.left
                            && inner.left < hitRect.right
                            && inner.right > hitRect.left
                            && inner.right > hitRect.right
                            && inner.top < hitRect.top
                            && inner.top < hitRect.bottom
                            && inner.bottom > hitRect.top
                            && inner.bottom > hitRect.bottom) {
                        continue;
                    }
                } else {
                    Region entryRegion = entry.region;
                    // When the regions do not intersect, the entry still counts as a hit only if
                    // its own region is empty or hitRegion is empty. Otherwise the next entry is
                    // tried.
                    if ((entryRegion == null || !entryRegion.isEmpty()) && !hitRegion.isEmpty()) {
                        continue;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * An empty point list gives width 1.
     */
    public final float getFirstScale() {
        StrokePoint strokePoint = (StrokePoint) CollectionsKt.firstOrNull(this.points);
        if (strokePoint != null) {
            return strokePoint.getWidth();
        }
        return 1.0F;
    }

    /**
     * Starts from 99999, so an empty list returns (99999, 99999), and coordinates above that value
     * are never picked up.
     */
    public final Coordinate getMinPoint() {
        float minX = 99999.0F;
        float minY = 99999.0F;
        for (StrokePoint strokePoint : this.points) {
            if (minX > strokePoint.getX()) {
                minX = strokePoint.getX();
            }
            if (minY > strokePoint.getY()) {
                minY = strokePoint.getY();
            }
        }
        return new Coordinate(minX, minY);
    }

    /**
     * Starts from the first point's width, or 1 for an empty list, and raises it to the largest
     * width among the points.
     */
    public final float getMaxScale() {
        float firstScale = getFirstScale();
        for (StrokePoint strokePoint : this.points) {
            if (firstScale < strokePoint.getWidth()) {
                firstScale = strokePoint.getWidth();
            }
        }
        return firstScale;
    }

    @Override
    public final RectF getBounds(float factor) {
        // Takes the bounding rect of the raw, unzoomed points and passes it with factor to
        // AppUtils.scaleRectSize.
        return AppUtils.scaleRectSize(AppUtils.boundingRectOfMeasures(this.points), factor);
    }

    public final int getDashType() {
        return this.dashType;
    }

    public final int getFigure() {
        return this.figure;
    }

    public final int getFillColor() {
        return this.fillColor;
    }

    public final Coordinate getScale() {
        return this.scale;
    }

    public final int getMode() {
        return this.mode;
    }

    public final List<StrokePoint> getPoints() {
        return this.points;
    }

    public final String getPointsString() {
        // The points are encoded together with their minimum corner from getMinPoint.
        return PointEncoder.encode(getMinPoint(), this.points);
    }

    public final int getStrokeColor() {
        return this.strokeColor;
    }

    public final boolean isLine() {
        return this.figure == 1;
    }

    public final boolean isRect() {
        return this.figure == 0;
    }

    @Override
    public final void move(float dx, float dy) {
        // Clears both hit-test caches before shifting, because they hold regions computed at the
        // old position.
        this.bounds = null;
        this.hitEntries = null;
        for (Coordinate coordinate : this.points) {
            coordinate.setX(coordinate.getX() + dx);
            coordinate.setY(coordinate.getY() + dy);
        }
    }

    public final void setDashType(int dashType) {
        this.dashType = dashType;
    }

    public final void setFigure(int figure) {
        this.figure = figure;
    }

    public final void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Decodes into the existing list in place, after clearing the caches that depend on it.
     */
    public final void setPointsFromString(String str) {
        this.bounds = null;
        this.hitEntries = null;
        PointEncoder.decode(str, this.points);
    }

    public final void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public final void setPoints(ArrayList points) {
        this.bounds = null;
        this.hitEntries = null;
        // Keeps the caller's list itself, so later changes the caller makes to it also change this
        // figure's points.
        this.points = points;
    }

    @Override
    public final AnnotationRecord copy() {
        // Deep copy: new scale and new StrokePoint instances, so moving or rescaling the copy
        // leaves this figure untouched. The hit-test caches start empty.
        ShapeFigure shapeFigure = new ShapeFigure(ItemKind.Companion.fromValue(getType()));
        shapeFigure.figure = this.figure;
        shapeFigure.mode = this.mode;
        shapeFigure.dashType = this.dashType;
        shapeFigure.strokeColor = this.strokeColor;
        shapeFigure.fillColor = this.fillColor;
        shapeFigure.scale = new Coordinate(this.scale.getX(), this.scale.getY());
        for (StrokePoint strokePoint : this.points) {
            shapeFigure.points.add(new StrokePoint(strokePoint.getX(), strokePoint.getY(), strokePoint.getWidth()));
        }
        return shapeFigure;
    }
}
