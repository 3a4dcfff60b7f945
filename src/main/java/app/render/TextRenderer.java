/*
 * Measures and draws multi-line text boxes at a given zoom. measureTextBox sizes a box from its
 * widest line and its line count using the shared textPaint. drawTextBlock configures a caller's
 * paint from the box's font and draws each line at a fixed advance from the frame's top-left,
 * clipping to the text width unless the box is selected. drawText draws with the shared textPaint,
 * so both paths mutate that one object and each call sets the text size it needs.
 */
package app.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SizeF;

import java.util.ArrayList;
import java.util.Iterator;

import app.constants.FontConfigurer;
import app.constants.LayoutMetrics;

import app.pagemodel.TextBox;

import app.richtext.Frame;

import kotlin.jvm.internal.Intrinsics;

public final class TextRenderer {

    /**
     * Shared and mutated by measureTextBox and drawTextBlock, so it is not safe for concurrent use from
     * several threads.
     */
    public static final Paint textPaint;

    static {
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setLinearText(true);
        textPaint.setStrokeWidth(1.0F);
        textPaint.setStyle(Paint.Style.FILL);
        FontConfigurer.applyTo(textPaint);
    }

    /**
     * Returns the widest line plus the left and right insets as width, and one advance per line
     * plus one extra line height plus the top and bottom insets as height. Example: three lines,
     * advance 24, line height 15 and vertical insets of 4 each give 24*3 + 15 + 8 = 95.
     */
    public static SizeF measureTextBox(TextBox textBox, float zoom, Rect insets) {
        float textSize = textBox.getFontSize() * zoom;
        Paint p = textPaint;
        p.setTextSize(textSize);
        float lineHeight = -p.getFontMetrics().ascent - p.getFontMetrics().descent;
        // Integer font metrics are used here while drawTextBlock uses float ones, so measured and
        // drawn line spacing can differ slightly.
        float heightFactor = (p.getFontMetricsInt().descent - p.getFontMetricsInt().ascent) * LayoutMetrics.unitOne + 0.0F;
        ArrayList textLines = textBox.getTextLines(false);
        // Starts at -1, so a box with no lines reports a width of its insets minus one.
        float maxLineWidth = -1.0F;
        Iterator iterator = textLines.iterator();
        while (iterator.hasNext()) {
            String line = (String) iterator.next();
            float lineWidth = p.measureText(line);
            if (maxLineWidth < lineWidth) {
                maxLineWidth = lineWidth;
            }
        }
        // Math.max keeps at least one advance for an empty box.
        float height = heightFactor * Math.max(1, textLines.size()) + lineHeight;
        return new SizeF(maxLineWidth + (float) insets.left + (float) insets.right, height + (float) insets.top + (float) insets.bottom);
    }

    /**
     * Leaves the passed paint's font, size, color and style changed after return; the canvas is
     * saved and restored around the drawing, so the clip does not leak to the caller.
     */
    public static void drawTextBlock(Paint paint, TextBox textBox, Canvas canvas, float zoom) {
        Intrinsics.checkNotNullParameter(paint, "paint");
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        float textSize = textBox.getFontSize() * zoom;
        // xOffset shifts the text right of the frame and also widens the clip by the same amount.
        float xOffset = LayoutMetrics.mSmoothingFactor * zoom;
        FontConfigurer.applyTo(paint);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(1.0F);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textBox.getFont().getColorValue());
        paint.setAntiAlias(true);
        paint.setLinearText(true);
        float lineHeight = -paint.getFontMetrics().ascent - paint.getFontMetrics().descent;
        float heightFactor =  (paint.getFontMetrics().descent - paint.getFontMetrics().ascent) * LayoutMetrics.unitOne;
        float lineAdvance = heightFactor + 0.0F;
        float textX = textBox.getFrame().getX() * zoom + xOffset;
        // The first baseline sits one line height below the scaled frame top, and later baselines
        // follow at intervals of lineAdvance.
        float textY = lineHeight + textBox.getFrame().getY() * zoom;
        canvas.save();
        // Unselected boxes are clipped horizontally to the widest line, so text past that width is
        // hidden; selected boxes draw unclipped.
        if (!textBox.selected) {
            float maxLineWidth = 0.0F;
            ArrayList textLines = textBox.getTextLines(false);
            Iterator iterator = textLines.iterator();
            while (iterator.hasNext()) {
                maxLineWidth = Math.max(maxLineWidth, paint.measureText((String) iterator.next()));
            }
            Frame rect = textBox.getFrame();
            Intrinsics.checkNotNullParameter(rect, "rect");
            RectF r = rect.toRectF();
            RectF scaledBounds = new RectF(r.left * zoom, r.top * zoom, r.left * zoom + (r.width() * zoom), r.top * zoom + (r.height() * zoom));
            // Raises the clip top by three density units, so a strip just above the frame stays
            // visible.
            scaledBounds.top -= LayoutMetrics.density * 3.0F;
            // Only the right edge is replaced; left and bottom still come from the scaled frame.
            scaledBounds.right = scaledBounds.left + maxLineWidth + xOffset;
            canvas.clipRect(scaledBounds);
        }
        float baselineY = textY;
        // Fetches the lines again instead of reusing the list measured above, so the clip width
        // and the drawn text agree only if getTextLines returns the same lines both times.
        Iterator iterator = textBox.getTextLines(false).iterator();
        while (iterator.hasNext()) {
            Object line = iterator.next();
            canvas.drawText((String) line, 0, ((String) line).length(), textX, baselineY, paint);
            baselineY += lineAdvance;
        }
        canvas.restore();
    }

    /**
     * Draws with the shared textPaint, so the box's color and font settings carry over into later
     * uses of that paint.
     */
    public static void drawText(TextBox textBox, Canvas canvas, float zoom) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        drawTextBlock(TextRenderer.textPaint, textBox, canvas, zoom);
    }
}
