/*
 * Vertical color strip that offers 256 colors blended from a start color to an end color and lets
 * the user pick one by touch. setColorRange fills colors, splits the measured height into one band
 * per color and paints the gradient background. selectByY maps a touch height to a band index,
 * frames that band with a white outline and reports its color to the listener. The bands in
 * segmentRects must exist before updateHighlightRect can place the frame, and onDraw only strokes
 * that frame over the background.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.colorpicker;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.constants.LayoutMetrics;

import kotlin.collections.CollectionsKt;
import kotlin.collections.ArraysKt;

public final class CustomColorSlider extends View {
    /**
     * Candidate colors from top to bottom; entry i belongs to the band in segmentRects[i].
     */
    public int[] colors;
    public final int colorCount = 256;
    /**
     * One horizontal band per color, rebuilt by updateSegmentRects whenever colors or the measured
     * size change.
     */
    public Rect[] segmentRects = new Rect[0];
    public int selectedIndex = 0;
    public ColorSelectedListener listener;
    public final Paint strokePaint;
    public final float horizontalPadding = LayoutMetrics.density * 2.0f;
    /**
     * Outline around the selected band; it stays null until updateHighlightRect finds a band for
     * selectedIndex.
     */
    public RectF highlightRect;
    public final float highlightHeight = LayoutMetrics.density * 13.0f;

    public interface ColorSelectedListener {
        void onColorSelected(int color);
    }

    public CustomColorSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.colors = new int[0];
        Paint paint = new Paint();
        float strokeWidth = LayoutMetrics.density * 2.0f;
        this.strokePaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(strokeWidth);
    }

    public final void updateSegmentRects() {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int length = this.colors.length;
        this.segmentRects = new Rect[length];
        // Bands split the height evenly and are truncated to whole pixels: height 512 with 256
        // colors gives 2 px bands, so index 3 spans 6 to 8.
        float bandHeight = ((float) measuredHeight) / length;
        for (int index = 0; index < length; index++) {
            this.segmentRects[index] = new Rect(0, (int) (index * bandHeight), measuredWidth, (int) (bandHeight * (index + 1)));
        }
    }

    public final void setColorRange(int selectedColor, int startColor, int endColor) {
        int count = this.colorCount;
        float alphaRange = ((float) Color.alpha(endColor)) - Color.alpha(startColor);
        float redRange = ((float) Color.red(endColor)) - Color.red(startColor);
        float greenRange = ((float) Color.green(endColor)) - Color.green(startColor);
        float blueRange = ((float) Color.blue(endColor)) - Color.blue(startColor);
        // Each step is a 1/256 share of the channel difference, so the last index only reaches
        // 255/256 of the way; alpha 0 to 255 would end at 254.
        float alphaStep = alphaRange / count;
        float redStep = redRange / count;
        float greenStep = greenRange / count;
        float blueStep = blueRange / count;
        this.colors = new int[count];
        for (int index = 0; index < count; index++) {
            this.colors[index] = Color.argb((int) ((index * alphaStep) + Color.alpha(startColor)), (int) ((index * redStep) + Color.red(startColor)), (int) ((index * greenStep) + Color.green(startColor)), (int) ((index * blueStep) + Color.blue(startColor)));
        }
        if (this.colors.length != 0) {
            // The last entry is set to endColor exactly so that the bottom band matches the
            // requested end color.
            this.colors[count - 1] = endColor;
        }
        this.segmentRects = new Rect[this.colors.length];
        updateSegmentRects();
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        gradientDrawable.setCornerRadius(LayoutMetrics.density * 5.0f);
        setBackground(gradientDrawable);
        // The selection moves only if selectedColor exactly equals one of the generated colors;
        // otherwise the old index is kept.
        setSelectorColor(selectedColor);
    }

    public final void updateHighlightRect() {
        float halfHeight = this.highlightHeight / 2.0f;
        int length = this.segmentRects.length;
        for (int index = 0; index < length; index++) {
            if (index == this.selectedIndex) {
                Rect rect = ArraysKt.getOrNull(this.segmentRects, index);
                if (rect != null) {
                    float centerY = rect.centerY();
                    // The frame is highlightHeight tall, centered on the band and inset by
                    // horizontalPadding on both sides.
                    RectF highlight = new RectF(this.horizontalPadding, centerY - halfHeight, getWidth() - this.horizontalPadding, centerY + halfHeight);
                    // Near the edges the frame is shifted back inside the view: a center of 3 with
                    // half height 6.5 gives top -3.5, which moves down to span 0 to 13.
                    if (highlight.top < 0.0f) {
                        highlight.offset(0.0f, -highlight.top);
                    }
                    if (highlight.bottom > getHeight()) {
                        highlight.offset(0.0f, getHeight() - highlight.bottom);
                    }
                    this.highlightRect = highlight;
                    return;
                }
            }
        }
    }

    public final void selectByY(float y) {
        // Maps y to a slot in proportion to the height and clamps it to 0..colorCount-1: height
        // 512 and y 100 give 100*256/512 = 50, y above the top gives 0 and y below the bottom
        // gives 255.
        int min = Math.min((int) ((y * this.colorCount) / getHeight()), this.colorCount - 1);
        int slot = Math.max(0, min);
        boolean changed = false;
        if (this.selectedIndex != slot) {
            this.selectedIndex = slot;
            changed = true;
        }
        // The frame is recomputed even when the slot is unchanged, but the redraw and the listener
        // run only on a real change.
        updateHighlightRect();
        if (changed) {
            invalidate();
            ColorSelectedListener colorSelectedListener = this.listener;
            if (colorSelectedListener != null) {
                colorSelectedListener.onColorSelected(this.colors[this.selectedIndex]);
            }
        }
    }

    public final int getSelectedColor() {
        return this.colors[this.selectedIndex];
    }

    public final int getSelectedItem() {
        return this.selectedIndex;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        RectF highlight = this.highlightRect;
        if (highlight != null) {
            float cornerRadius = LayoutMetrics.density * 3.0f;
            canvas.drawRoundRect(highlight, cornerRadius, cornerRadius, this.strokePaint);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the size from both specs whatever their mode, then rebuilds the bands for that
        // size.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
        updateSegmentRects();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return super.onTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        // Down only claims the gesture from the parent; the color changes on move and on up.
        if (action == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
            selectByY(motionEvent.getY());
            return true;
        } else if (action != MotionEvent.ACTION_MOVE) {
            // Other actions go unhandled, and cancel releases the parent without selecting
            // anything.
            if (action != MotionEvent.ACTION_CANCEL) {
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(false);
            return true;
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            selectByY(motionEvent.getY());
            return true;
        }
    }

    /**
     * A null or empty array is ignored; selectedIndex and highlightRect are not adjusted to the
     * new array.
     */
    public final void setColors(int[] colors) {
        if (colors != null && colors.length != 0) {
            this.colors = colors;
            updateSegmentRects();
            invalidate();
        }
    }

    public final void setListener(ColorSelectedListener colorSelectedListener) {
        this.listener = colorSelectedListener;
    }

    /**
     * Only the upper bound is checked, and highlightRect is not recomputed, so the frame stays
     * where updateHighlightRect last put it.
     */
    public final void setSelection(int index) {
        if (index < this.colors.length) {
            this.selectedIndex = index;
            invalidate();
        }
    }

    /**
     * Picks the first index whose color exactly equals color; with no match selectedIndex stays as
     * it was, and the frame is recomputed either way.
     */
    public final void setSelectorColor(int color) {
        int length = this.colors.length;
        for (int index = 0; index < length; index++) {
            int[] colors = this.colors;
            Intrinsics.checkNotNullParameter(colors, "<this>");
            Integer colorAt = (index < 0 || index > colors.length - 1) ? null : Integer.valueOf(colors[index]);
            if (colorAt != null && colorAt.intValue() == color) {
                this.selectedIndex = index;
                break;
            }
        }
        updateHighlightRect();
        invalidate();
    }
}
