/*
 * Turns one eraser move into the list of page objects it newly touches. The sampled points and the
 * eraser width are brought into the page's cache space, and the points are built into a stroke
 * path and then a clipped Region. Every drawing or markup key in a snapshot of the page is tested
 * against that stroke. The snapshot must be released after the loop. Hits are flagged on their
 * keys, so later moves of the same stroke skip them.
 */
package app.drawing2;

import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.SizeF;

import app.cache.page.PageContentStore;
import app.files2.AppUtils;
import app.ink.QuadraticCurveBuilder;
import app.pagemodel.PageObject;
import app.pagemodel.ShapeFigure;
import app.pagemodel.TextFigure;
import app.pagemodel.TypedKey;
import app.render.ShapePathUtils;
import app.settings.AppSettings;

import java.util.ArrayList;

/**
 * What an eraser stroke touches on a page (the page view's PenCallback.getPenListFor while the
 * eraser is on): the sampled eraser points, in page-width units, become a path of the eraser
 * width in the page's quadrupled cache space, and every pen or highlighter drawing or text
 * markup it crosses is returned once per stroke (its key is flagged). Pens are erased only when
 * EraserConfig.isErasePen, highlighters only when isEraseHighlighter.
 */
public final class EraserHitTest {
    private EraserHitTest() {
    }

    /**
     * @param page          the page's objects
     * @param points        the eraser's sampled points divided by the page width (DrawingView)
     * @param pageSize      the page size in view units (the page width is the unit of the points)
     * @param pdfPageWidth  the PDF page width the eraser width is measured against
     */
    public static ArrayList<PageObject> findErased(PageContentStore page, ArrayList points, SizeF pageSize, float pdfPageWidth) {
        SizeF cacheSize = AppUtils.quadrupleSize(pageSize);
        // The eraser width is rescaled from PDF units to cache units. For example, a scaled width
        // of 12, a cache width of 2000 and a PDF page width of 600 give 12 * 2000 / 600 = 40.
        float eraserWidth = PenManager.getScaledEraserWidth() * cacheSize.getWidth() / pdfPageWidth;
        ArrayList scaled = AppUtils.scalePoints(cacheSize.getWidth(), points);
        ArrayList<PageObject> erased = new ArrayList<>();
        // Without scaled points or a buildable path nothing is erased, and the page snapshot is
        // never taken.
        if (scaled == null) {
            return erased;
        }
        Path path = new QuadraticCurveBuilder().createPath(scaled, eraserWidth);
        if (path == null) {
            return erased;
        }
        RectF rect = AppUtils.boundingRectOfPoints(scaled);
        // The stroke reaches half its width beyond its points.
        rect.inset(-(eraserWidth / 2f), -(eraserWidth / 2f));
        Region clip = new Region();
        // Adding 0.5 before the int cast rounds a positive size to the nearest whole pixel, so
        // 1999.6 becomes 2000. The clip is the whole page in cache space.
        clip.set(new Rect(0, 0, (int) (cacheSize.getWidth() + 0.5f), (int) (cacheSize.getHeight() + 0.5f)));
        Region eraserRegion = new Region();
        // Parts of the stroke outside the page are cut away, so they cannot hit anything.
        eraserRegion.setPath(path, clip);

        // The loop never returns early, so the release after it is reached after every normal
        // pass.
        for (TypedKey key : page.objects.snapshot("erasingAnnotationTrackingPath")) {
            // Objects flagged by an earlier move of the same stroke are returned only once.
            if (key.flagged) {
                continue;
            }
            int type = key.getType();
            // Types 1 and 10 are gated by the pen switch and 2 and 11 by the highlighter switch.
            // Any other type is never erased here.
            if (type == 1 || type == 10) {
                if (!AppSettings.eraserConfig.isErasePen()) {
                    continue;
                }
            } else if (type == 2 || type == 11) {
                if (!AppSettings.eraserConfig.isEraseHighlighter()) {
                    continue;
                }
            } else {
                continue;
            }
            PageObject item = page.getObject(type, key.getKey());
            if (item instanceof ShapeFigure) {
                // Shapes test themselves against the padded bounds, the eraser region and the
                // clip, with the cache width as their scale.
                if (((ShapeFigure) item).hitTest(new QuadraticCurveBuilder(), rect, eraserRegion, clip, cacheSize.getWidth())) {
                    key.flagged = true;
                    erased.add(item);
                }
            } else if (item instanceof TextFigure) {
                // Markup bounds are in page-width units like the eraser points, so a left edge of
                // 0.25 on a cache width of 2000 becomes 500.
                float scale = cacheSize.getWidth();
                ArrayList<RectF> rects = new ArrayList<>();
                for (Object o : ((TextFigure) item).getPathBounds()) {
                    RectF r = (RectF) o;
                    rects.add(new RectF(r.left * scale, r.top * scale, r.right * scale, r.bottom * scale));
                }
                Path marked = ShapePathUtils.buildPath(rects);
                // A markup is erased when its rects meet the eraser path.
                marked.op(path, Path.Op.INTERSECT);
                // The op leaves only the overlap in marked, so an empty result means the markup's
                // rects never meet the stroke.
                if (!marked.isEmpty()) {
                    key.flagged = true;
                    erased.add(item);
                }
            }
        }
        page.objects.release();
        return erased;
    }
}
