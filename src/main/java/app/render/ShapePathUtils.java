/*
 * Builds and draws shapes for a text figure: outlines with rounded ends around scaled rectangles,
 * or lines along their bottom edges. drawColored wraps a color in a new Paint and hands off to
 * drawShape. drawShape fills rounded outlines for vertical figures, strokes bottom lines for
 * figures of type 10, and draws nothing for other figures. Both drawing branches scale each
 * polyline's bounds by the same factor before use, and buildPath reuses addRoundedRect for a plain
 * list of rectangles.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;

import java.util.Iterator;
import java.util.List;

import app.pagemodel.TextFigure;
import app.richtext.Polyline;

import kotlin.jvm.internal.Intrinsics;

public final class ShapePathUtils {

    /**
     * Appends one closed outline whose ends are arcs with a radius of half the rectangle height,
     * each quarter drawn as a cubic curve. The input rectangle is copied, so it is not changed,
     * and the path is added to rather than reset. Example: a 100 by 20 rectangle gives radius 10
     * and a control offset of about 5.52, and the copy is widened by 5.52 on each side before the
     * curves are placed.
     */
    public static void addRoundedRect(Path p, RectF r) {
        Intrinsics.checkNotNullParameter(r, "r");
        RectF bounds = new RectF(r);
        float radius = bounds.height() / (float) 2;
        // Cubic Bezier control offset approximating a quarter circle
        float control = radius * 0.5522848F;
        bounds.inset(-control, 0.0F);
        p.moveTo(bounds.left + radius, bounds.bottom);
        p.cubicTo(bounds.left - control, bounds.bottom, bounds.left, bounds.centerY() + control, bounds.left, bounds.centerY());
        p.cubicTo(bounds.left, bounds.centerY() - control, bounds.left + control, bounds.top, bounds.left + radius, bounds.top);
        p.lineTo(bounds.right - radius, bounds.top);
        p.cubicTo(bounds.right + control, bounds.top, bounds.right, bounds.centerY() - control, bounds.right, bounds.centerY());
        p.cubicTo(bounds.right, bounds.centerY() + control, bounds.right - radius + control, bounds.bottom, bounds.right - radius, bounds.bottom);
        p.lineTo(bounds.left - radius, bounds.bottom);
        p.close();
    }

    public static void drawColored(TextFigure shape, Canvas canvas, float scale, int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        ShapePathUtils.drawShape(shape, canvas, scale, paint);
    }

    /**
     * Uses the caller's paint and overwrites its style, and in the stroke branch also its width,
     * cap and path effect, so a shared paint keeps those settings afterwards.
     */
    public static void drawShape(TextFigure shape, Canvas canvas, float scale, Paint paint) {
        float lineWidth;
        // Vertical figures collect every polyline into one path, so a single drawPath call fills
        // them all.
        if (shape.isVertical()) {
            paint.setStyle(Paint.Style.FILL);
            Path shapePath = new Path();
            for (Polyline pl : shape.getPaths()) {
                RectF scaledR = pl.getBounds();
                // Scales left and top, then adds the scaled width and height, which equals scaling
                // right and bottom.
                ShapePathUtils.addRoundedRect(shapePath, new RectF(scale * scaledR.left, scale * scaledR.top, scaledR.left * scale + (scaledR.width() * scale), scaledR.top * scale + (scaledR.height() * scale)));
            }
            canvas.drawPath(shapePath, paint);
        } else if (shape.getType() == 10) {
            // Stroke width is the first path's scale times the zoom, and the dash lengths below
            // are multiples of it.
            lineWidth = shape.getFirstPathScale() * scale;
            paint.setStrokeWidth(lineWidth);
            paint.setStrokeCap(shape.getDashType() == 1 ? Paint.Cap.SQUARE : Paint.Cap.ROUND);
            paint.setStyle(Paint.Style.STROKE);
            int dashType = shape.getDashType();
            // Dash type 1 gives dashes 1.8 widths long with gaps of 2.8 widths; type 2 gives
            // zero-length dashes every 1.5 widths, which the round cap turns into dots; any other
            // value draws a solid line. With lineWidth 2, type 1 is 3.6 on and 5.6 off.
            PathEffect pathEffect = dashType == 1 ? new DashPathEffect(new float[]{1.8f * lineWidth, lineWidth * 2.8f}, 0.0f) : (dashType == 2 ? new DashPathEffect(new float[]{0.0f, lineWidth * 1.5f}, 0.0f) : null);
            paint.setPathEffect(pathEffect);
            for (Polyline element : shape.getPaths()) {
                RectF scaledR = element.getBounds();
                RectF r = new RectF(scaledR.left * scale, scaledR.top * scale, scaledR.left * scale + (scaledR.width() * scale), scaledR.top * scale + (scaledR.height() * scale));
                // Each line runs along the scaled bottom edge of its polyline's bounds.
                float lineY = r.bottom;
                canvas.drawLine(r.left, lineY, r.right, lineY, paint);
            }
        }
    }

    /**
     * Takes a raw list whose elements must be RectF, or the cast throws; an empty list returns an
     * empty path.
     */
    public static Path buildPath(List rects) {
        Path path = new Path();
        Iterator iterator = rects.iterator();
        while (iterator.hasNext()) {
            RectF rect = (RectF) iterator.next();
            ShapePathUtils.addRoundedRect(path, rect);
        }
        return path;
    }
}
