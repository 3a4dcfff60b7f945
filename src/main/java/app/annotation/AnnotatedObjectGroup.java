/*
 * Represents a selection of page annotations (strokes, images and text boxes) as one element that
 * can be moved and rotated, and resized when it holds only strokes. The constructor records which
 * item kinds count. updateBounds unions the rectangles of the matching annotations, multiplies
 * them by scale and stores the result in both bounds and baseBounds. A resize must begin with
 * prepareTransform, which snapshots bounds and each stroke's origin and points into layoutCache.
 * applyResize then rebuilds stroke points from that snapshot, so each drag step scales from the
 * same start instead of compounding.
 */
package app.annotation;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.SizeF;

import app.analytics.CacheUtils;
import androidx.collection.ArraySet;
import androidx.collection.ArrayMap;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;
import app.copyright.ItemKind;
import app.files2.AppUtils;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextBox;
import app.pdftext.AnnotationBase;
import app.pdftext.PdfElement;
import app.richtext.Coordinate;
import app.richtext.StrokePoint;
import com.belvirix.flexciljsonmodel.jsonmodel.objects.page.ImagePage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AnnotatedObjectGroup extends PdfElement {
    public List<PageObject> annotations;
    /**
     * Widest stroke among the contained strokes, multiplied by scale and set by updateBounds; half
     * of it is added on every side of the outer and scaled bounds.
     */
    public float strokeWidth;
    public List<ItemKind> objectTypes;
    /**
     * Raw ItemKind values taken from objectTypes; getFilteredAnnotations keeps only annotations
     * whose getType() is in this set.
     */
    public ArraySet allowedTypes;
    /**
     * Factor that updateBounds applies to annotation coordinates; getOffsetSize divides by it to
     * return to unscaled units.
     */
    public final float scale;
    public boolean hasChanges;
    public Integer pendingIndex;
    public Float pendingScale;
    /**
     * Bounds as last computed by updateBounds; bounds drifts away from it during a move, and the
     * difference between the two is the offset.
     */
    public RectF baseBounds;
    /**
     * Snapshot from prepareTransform; it stays null until then and when the selection has no
     * drawing objects, and in that case applyResize does nothing.
     */
    public LayoutCache layoutCache;

    /**
     * Both rectangles start as copies of the passed bound. updateBounds replaces them whenever an
     * allowed annotation contributes a rectangle, so the passed bound only remains for an empty or
     * unmatched selection.
     */
    public AnnotatedObjectGroup(String _documentKey, int _pageIndex, float _scale, RectF _baseBound, float _strokeWidth, ArrayList<PageObject> _annotationObjList, ArrayList<ItemKind> _objectTypes) {
        this.annotations = new ArrayList<>();
        this.objectTypes = new ArrayList<>();
        this.allowedTypes = new ArraySet<>(0);
        Intrinsics.checkNotNullParameter(_documentKey, "documentKey");
        Intrinsics.checkNotNullParameter(_annotationObjList, "annotationObjList");
        this.documentKey = _documentKey;
        this.pageIndex = _pageIndex;
        this.scale = _scale;
        this.baseBounds = new RectF(_baseBound);
        this.bounds = new RectF(_baseBound);
        this.annotations = _annotationObjList;
        this.strokeWidth = _strokeWidth;
        this.objectTypes = _objectTypes;
        this.allowedTypes = new ArraySet<>(0);
        // The set must be filled before updateBounds runs, because filtering depends on it.
        Iterator<ItemKind> iterator = _objectTypes.iterator();
        while (iterator.hasNext()) {
            this.allowedTypes.add(iterator.next().rawValue);
        }
        this.updateBounds();
    }

    @Override
    public final RectF getOuterBounds() {
        RectF outer = this.getBounds();
        float inset = -(this.strokeWidth / 2.0f);
        outer.inset(inset, inset);
        return outer;
    }

    @Override
    public final AnnotationBase.ContentType getType() {
        if (this.objectTypes.size() == 1) {
            return AnnotationBase.ContentType.MULTIPLE_OBJECT;
        }
        return this.objectTypes.size() > 1 ? AnnotationBase.ContentType.MULTIPLE_OBJECT_MIXEDTYPE : AnnotationBase.ContentType.NONE;
    }

    @Override
    public final boolean rotateEnable() {
        return true;
    }

    @Override
    public final boolean moveEnable() {
        return true;
    }

    @Override
    public final boolean resizeEnable() {
        if (CacheUtils.enabled) return false;
        return this.hasDrawingObjects();
    }

    @Override
    public final void prepareTransform() {
        this.layoutCache = null;
        if (!this.hasDrawingObjects()) return;
        LayoutCache layoutCache = new LayoutCache();
        layoutCache.bounds = new RectF(this.bounds);
        ArrayList<PageObject> annotations = this.getFilteredAnnotations();
        Iterator<PageObject> iterator = annotations.iterator();
        while (iterator.hasNext()) {
            PageObject pageObject = iterator.next();
            ShapeFigure shapeFigure = pageObject instanceof ShapeFigure ? (ShapeFigure) pageObject : null;
            if (shapeFigure == null) continue;
            // The map key is a separate String with the same characters; applyResize looks entries
            // up by value through getKey().
            char[] keyChars = shapeFigure.getKey().toCharArray();
            Intrinsics.checkNotNullExpressionValue(keyChars, "toCharArray(...)");
            String key = new String(keyChars);
            Coordinate coordinate = shapeFigure.getMinPoint();
            LayoutCache.StrokeCache strokeCache = new LayoutCache.StrokeCache();
            strokeCache.origin = new PointF(coordinate.getX(), coordinate.getY());
            // Each point is copied into a new StrokePoint, which keeps the snapshot apart from the
            // figure's own point objects.
            for (StrokePoint strokePoint : shapeFigure.getPoints()) {
                strokeCache.points.add(new StrokePoint(strokePoint.getX(), strokePoint.getY(), strokePoint.getWidth()));
            }
            layoutCache.strokes.put(key, strokeCache);
        }
        this.layoutCache = layoutCache;
    }

    /**
     * Outer bounds multiplied by a given factor. For example, bounds (10,20,110,70) with stroke 4
     * widen to (8,18,112,72), and factor 2 gives (16,36,224,108).
     */
    public final RectF getScaledBounds(float _scale) {
        RectF widened = new RectF(this.bounds);
        widened.inset(-(this.strokeWidth / 2.0f), -(this.strokeWidth / 2.0f));
        float left = widened.left * _scale;
        float top = widened.top * _scale;
        return new RectF(left, top, left + widened.width() * _scale, top + widened.height() * _scale);
    }

    /**
     * Builds a new list on each call and keeps the order of annotations; kinds are compared as raw
     * ints.
     */
    public final ArrayList<PageObject> getFilteredAnnotations() {
        ArrayList<PageObject> filtered = new ArrayList<>();
        for (PageObject pageObject : this.annotations) {
            if (this.allowedTypes.contains(pageObject.getType())) {
                filtered.add(pageObject);
            }
        }
        return filtered;
    }

    /**
     * Offset of the top-left corner from baseBounds. If res is set, it is divided by scale unless
     * scale is zero. For example, a move of (30,10) at scale 2 gives (15,5).
     */
    public final SizeF getOffsetSize(boolean res) {
        float dx = this.bounds.left - this.baseBounds.left;
        float dy = this.bounds.top - this.baseBounds.top;
        SizeF offset = new SizeF(dx, dy);
        if (res) {
            float width = this.scale != 0.0f ? offset.getWidth() / this.scale : offset.getWidth();
            float height = this.scale != 0.0f ? offset.getHeight() / this.scale : offset.getHeight();
            return new SizeF(width, height);
        }
        return offset;
    }

    /**
     * True only when an annotation passes the filter, no image or text box kind was requested, and
     * ballpen or highlighter is among the kinds.
     */
    public final boolean hasDrawingObjects() {
        if (this.getFilteredAnnotations().isEmpty()) {
            return false;
        }
        return !this.objectTypes.contains(ItemKind.imageFile) && !this.objectTypes.contains(ItemKind.textbox) && (this.objectTypes.contains(ItemKind.drawingBallPen) || this.objectTypes.contains(ItemKind.drawingHighlighter));
    }

    /**
     * Unions the boxes of all allowed annotations. If none contributes a rectangle, bounds,
     * baseBounds and strokeWidth keep their previous values.
     */
    public final void updateBounds() {
        float maxStrokeWidth = 0.0f;
        RectF combined = null;
        for (PageObject pageObject : this.getFilteredAnnotations()) {
            int type = pageObject.getType();
            // Strokes use the box around their points, and only strokes feed maxStrokeWidth.
            if (type == ItemKind.drawingBallPen.rawValue || type == ItemKind.drawingHighlighter.rawValue) {
                ShapeFigure shapeFigure = pageObject instanceof ShapeFigure ? (ShapeFigure) pageObject : null;
                if (shapeFigure != null) {
                    RectF rectF = AppUtils.boundingRectOfMeasures(shapeFigure.getPoints());
                    if (combined != null) {
                        combined = AppUtils.unionRect(combined, rectF);
                    } else {
                        combined = rectF;
                    }
                    maxStrokeWidth = Math.max(maxStrokeWidth, shapeFigure.getStrokeWidth());
                }
                continue;
            }
            RectF rectF;
            if (type == ItemKind.imageFile.rawValue) {
                ImagePage imagePage = pageObject instanceof ImagePage ? (ImagePage) pageObject : null;
                if (imagePage == null) continue;
                RectF rect = imagePage.getBoundsRect();
                // rotation is stored in radians
                double degrees = (float) (imagePage.getRotation() / Math.PI * 180.0f);
                // A rotation of π/2 becomes 90 degrees. Only a zero angle merges the plain
                // rectangle directly.
                if (degrees == 0.0) {
                    if (combined != null) {
                        // unionRect returns a new rectangle, so the image's own one is not changed.
                        combined = AppUtils.unionRect(combined, rect);
                        continue;
                    }
                    combined = rect;
                    continue;
                }
                // For a rotated image, each corner is passed with the centre and the angle to
                // AppUtils.rotatePoint. A corner stays unchanged if that call returns null, and
                // the box around the four results is merged.
                PointF topLeft = new PointF(rect.left, rect.top);
                PointF topRight = new PointF(rect.right, rect.top);
                PointF bottomLeft = new PointF(rect.left, rect.bottom);
                PointF bottomRight = new PointF(rect.right, rect.bottom);
                PointF center = new PointF(rect.centerX(), rect.centerY());
                PointF rotated = AppUtils.rotatePoint(topLeft, center, degrees);
                if (rotated != null) {
                    topLeft = rotated;
                }
                rotated = AppUtils.rotatePoint(topRight, center, degrees);
                if (rotated != null) {
                    topRight = rotated;
                }
                rotated = AppUtils.rotatePoint(bottomLeft, center, degrees);
                if (rotated != null) {
                    bottomLeft = rotated;
                }
                rotated = AppUtils.rotatePoint(bottomRight, center, degrees);
                if (rotated != null) {
                    bottomRight = rotated;
                }
                rectF = AppUtils.boundingRectOfPoints(ArraysKt.toList(new PointF[]{topLeft, topRight, bottomLeft, bottomRight}));
                if (combined != null) {
                    combined = AppUtils.unionRect(combined, rectF);
                    continue;
                }
            } else {
                // Kinds other than stroke, image and text box add nothing.
                if (type != ItemKind.textbox.rawValue) continue;
                TextBox textBox = pageObject instanceof TextBox ? (TextBox) pageObject : null;
                if (textBox == null) continue;
                rectF = textBox.getFrame().toRectF();
                if (combined != null) {
                    combined = AppUtils.unionRect(combined, rectF);
                    continue;
                }
            }
            // The image and text box branches reach this line only when theirs is the first
            // rectangle.
            combined = rectF;
        }
        // Example: combined (5,10,55,30) at scale 2 becomes (10,20,110,60). Resetting baseBounds
        // here makes getOffsetSize zero again after each recompute.
        if (combined != null) {
            float left = combined.left * this.scale;
            float top = combined.top * this.scale;
            float width = combined.width() * this.scale;
            float height = combined.height() * this.scale;
            RectF scaled = new RectF(left, top, width + left, height + top);
            this.bounds = new RectF(scaled);
            this.baseBounds = new RectF(scaled);
            this.strokeWidth = maxStrokeWidth * this.scale;
        }
    }

    /**
     * Rewrites stroke points so the strokes fill newBound, working from the layoutCache snapshot.
     * The handle decides which edge the aspect correction moves, and the width of pageSize
     * converts between stored and group coordinates.
     */
    public final void applyResize(PdfElement.ResizeHandle handle, RectF newBound, SizeF pageSize) {
        Intrinsics.checkNotNullParameter(newBound, "newBound");
        LayoutCache cache = this.layoutCache;
        if (cache == null) return;
        if (!this.hasDrawingObjects()) {
            return;
        }
        RectF cachedBounds = cache.bounds;
        float pageWidth = pageSize.getWidth();
        RectF target = new RectF(newBound);
        // A ratio that is NaN, zero or at least 999 skips the correction, and the target is then
        // used as dragged.
        float ratio = cachedBounds.width() / cachedBounds.height();
        boolean horizontal = true;
        // keep the aspect ratio of the cached bounds while dragging a corner
        if (!Float.isNaN(ratio) && ratio != 0.0f && ratio < 999.0f) {
            switch (handle.ordinal()) {
                // Example: a cached 200 by 50 box gives ratio 4. A target 100 wide and 50 high
                // yields width 200 and height 25; newLeft is −100, left of the target, so top
                // moves to 25 and gives 100 by 25. Otherwise left moves, but not below 0.
                case 1: {
                    float width = target.height() * ratio;
                    float height = target.width() / ratio;
                    float newLeft = target.right - width;
                    float newTop = target.bottom - height;
                    if (newLeft < target.left) {
                        target.top = newTop;
                    } else if (newLeft >= 0.0f) {
                        target.left = newLeft;
                    }
                    break;
                }
                // Mirrored rule: the right edge is moved only while it stays within the page
                // width.
                case 2: {
                    float width = target.height() * ratio;
                    float height = target.width() / ratio;
                    float newRight = target.left + width;
                    float newTop = target.bottom - height;
                    if (newRight > target.right) {
                        target.top = newTop;
                    } else if (newRight <= pageWidth) {
                        target.right = newRight;
                    }
                    break;
                }
                // Like the first case, but the bottom edge moves instead of the top.
                case 3: {
                    float width = target.height() * ratio;
                    float height = target.width() / ratio;
                    float newLeft = target.right - width;
                    float newBottom = target.top + height;
                    if (newLeft < target.left) {
                        target.bottom = newBottom;
                    } else if (newLeft >= 0.0f) {
                        target.left = newLeft;
                    }
                    break;
                }
                // Like the second case, but the bottom edge moves instead of the top.
                case 4: {
                    float width = target.height() * ratio;
                    float height = target.width() / ratio;
                    float newRight = target.left + width;
                    float newBottom = target.top + height;
                    if (newRight > target.right) {
                        target.bottom = newBottom;
                    } else if (newRight <= pageWidth) {
                        target.right = newRight;
                    }
                    break;
                }
                default:
                    break;
            }
        }
        // The larger of the width and height ratios becomes the factor and the smaller one the
        // fallback. If both are NaN, zero or at least 999, nothing changes. Example: 200 by 50
        // resized to 100 by 25 gives 0.5 for both.
        float factor = target.width() / cache.bounds.width();
        float fallback = target.height() / cache.bounds.height();
        if (!(factor > fallback)) {
            float swap = fallback;
            fallback = factor;
            factor = swap;
        }
        if (Float.isNaN(factor) || factor == 0.0f || factor >= 999.0f) {
            if (Float.isNaN(fallback) || fallback == 0.0f || fallback >= 999.0f) {
                return;
            }
            factor = fallback;
        }
        // Strokes are scaled about the cached top-left corner and then shifted by the distance the
        // target's top-left moved.
        PointF offset = new PointF(target.left - cache.bounds.left, target.top - cache.bounds.top);
        PointF anchor = new PointF(cache.bounds.left, cache.bounds.top);
        ArrayList<PageObject> list = this.getFilteredAnnotations();
        int size = list.size();
        ArrayMap strokes = cache.strokes;
        // With one or two objects whose combined point box has no area, the selection is treated
        // as a straight line and only one axis is scaled.
        if (size < 3) {
            RectF combined = null;
            for (PageObject pageObject : list) {
                ShapeFigure shapeFigure = pageObject instanceof ShapeFigure ? (ShapeFigure) pageObject : null;
                if (shapeFigure == null) continue;
                RectF rectF = AppUtils.boundingRectOfMeasures(shapeFigure.getPoints());
                if (combined != null) {
                    combined = AppUtils.unionRect(combined, rectF);
                    continue;
                }
                combined = rectF;
            }
            // a straight horizontal or vertical line is only stretched along its own axis
            if (combined != null && combined.isEmpty()) {
                Object first = CollectionsKt.firstOrNull(list);
                ShapeFigure shapeFigure = first instanceof ShapeFigure ? (ShapeFigure) first : null;
                if (shapeFigure != null) {
                    RectF figureBounds = AppUtils.boundingRectOfMeasures(shapeFigure.getPoints());
                    if (figureBounds.isEmpty()) {
                        // isEmpty is also true for zero width. A non-zero height then means only y
                        // changes; otherwise only x changes.
                        if (figureBounds.height() != 0.0f) {
                            horizontal = false;
                        }
                        LayoutCache.StrokeCache strokeCache = (LayoutCache.StrokeCache) strokes.get(shapeFigure.getKey());
                        if (strokeCache != null) {
                            // Example: page width 1000, origin (0.1,0.2), anchor (100,200), factor
                            // 2 and offset (10,0) give a new origin of (0.11,0.2). A point 0.01
                            // right of the old origin lands at 0.13.
                            float dx = pageSize.getWidth() * strokeCache.origin.x - anchor.x;
                            float dy = pageSize.getWidth() * strokeCache.origin.y - anchor.y;
                            PointF origin = strokeCache.origin;
                            PointF newOrigin = new PointF(dx * factor + anchor.x, dy * factor + anchor.y);
                            newOrigin.offset(offset.x, offset.y);
                            newOrigin.x /= pageSize.getWidth();
                            newOrigin.y /= pageSize.getWidth();
                            ArrayList<StrokePoint> points = new ArrayList<>();
                            for (StrokePoint point : (ArrayList<StrokePoint>) strokeCache.points) {
                                float relX = point.getX() - origin.x;
                                float relY = point.getY() - origin.y;
                                float newX = relX * factor + newOrigin.x;
                                float newY = relY * factor + newOrigin.y;
                                if (horizontal) {
                                    points.add(new StrokePoint(newX, point.getY(), point.getWidth()));
                                    continue;
                                }
                                points.add(new StrokePoint(point.getX(), newY, point.getWidth()));
                            }
                            shapeFigure.setPoints(points);
                            this.updateBounds();
                            // Returns early so the general pass does not scale both axes of the
                            // same figure.
                            return;
                        }
                    }
                }
            }
        }
        // General case: each cached stroke is scaled on both axes, and figures missing from the
        // cache keep their points.
        for (PageObject pageObject : list) {
            ShapeFigure shapeFigure = pageObject instanceof ShapeFigure ? (ShapeFigure) pageObject : null;
            if (shapeFigure == null) continue;
            LayoutCache.StrokeCache strokeCache = (LayoutCache.StrokeCache) strokes.get(shapeFigure.getKey());
            if (strokeCache == null) continue;
            float dx = pageSize.getWidth() * strokeCache.origin.x - anchor.x;
            float dy = pageSize.getWidth() * strokeCache.origin.y - anchor.y;
            PointF origin = strokeCache.origin;
            PointF newOrigin = new PointF(dx * factor + anchor.x, dy * factor + anchor.y);
            newOrigin.offset(offset.x, offset.y);
            newOrigin.x /= pageSize.getWidth();
            newOrigin.y /= pageSize.getWidth();
            ArrayList<StrokePoint> points = new ArrayList<>();
            for (StrokePoint point : (ArrayList<StrokePoint>) strokeCache.points) {
                float relX = point.getX() - origin.x;
                float relY = point.getY() - origin.y;
                float newX = relX * factor + newOrigin.x;
                float newY = relY * factor + newOrigin.y;
                points.add(new StrokePoint(newX, newY, point.getWidth()));
            }
            shapeFigure.setPoints(points);
        }
        // Recomputes bounds from the new points, and baseBounds moves with them.
        this.updateBounds();
    }
}
