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

/**
 * Vertical color picker: the height is split into one band per color and a white outlined
 * highlight marks the selected band.
 */
public final class CustomColorSlider extends View {
    public int[] colors;
    public final int colorCount = 256;
    public Rect[] segmentRects = new Rect[0];
    public int selectedIndex = 0;
    public ColorSelectedListener listener;
    public final Paint strokePaint;
    public final float horizontalPadding = LayoutMetrics.density * 2.0f;
    public RectF highlightRect;
    public final float highlightHeight = LayoutMetrics.density * 13.0f;

    public interface ColorSelectedListener {
        void onColorSelected(int i10);
    }

    public CustomColorSlider(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.colors = new int[0];
        Paint paint = new Paint();
        float f = LayoutMetrics.density * 2.0f;
        this.strokePaint = paint;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(-1);
        paint.setStrokeWidth(f);
    }

    public final void updateSegmentRects() {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int length = this.colors.length;
        this.segmentRects = new Rect[length];
        // Band height is height divided by color count; with 256 colors on a 512 px view each band
        // is 2 px tall.
        float f = ((float) measuredHeight) / ((float) length);
        for (int i10 = 0; i10 < length; i10++) {
            this.segmentRects[i10] = new Rect(0, (int) (((float) i10) * f), measuredWidth, (int) (f * ((float) (i10 + 1))));
        }
    }

    public final void setColorRange(int i10, int i11, int i12) {
        int i13 = this.colorCount;
        float alpha = ((float) Color.alpha(i12)) - ((float) Color.alpha(i11));
        float red = ((float) Color.red(i12)) - ((float) Color.red(i11));
        float green = ((float) Color.green(i12)) - ((float) Color.green(i11));
        float blue = ((float) Color.blue(i12)) - ((float) Color.blue(i11));
        // Each channel steps by (end - start) / 256, so index 255 would stop one step short of the
        // end color; the last entry is set to the end color explicitly below.
        float alpha2 = alpha / ((float) i13);
        float red2 = red / ((float) i13);
        float green2 = green / ((float) i13);
        float blue2 = blue / ((float) i13);
        this.colors = new int[i13];
        for (int i14 = 0; i14 < i13; i14++) {
            this.colors[i14] = Color.argb((int) ((((float) i14) * alpha2) + ((float) Color.alpha(i11))), (int) ((((float) i14) * red2) + ((float) Color.red(i11))), (int) ((((float) i14) * green2) + ((float) Color.green(i11))), (int) ((((float) i14) * blue2) + ((float) Color.blue(i11))));
        }
        if (!(this.colors.length == 0)) {
            this.colors[i13 - 1] = i12;
        }
        this.segmentRects = new Rect[this.colors.length];
        updateSegmentRects();
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{i11, i12});
        gradientDrawable.setCornerRadius(LayoutMetrics.density * 5.0f);
        setBackground(gradientDrawable);
        // The selection is found by exact color match, so a color not in the generated ramp keeps
        // the previous index.
        setSelectorColor(i10);
    }

    public final void updateHighlightRect() {
        float f = this.highlightHeight / ((float) 2);
        int length = this.segmentRects.length;
        for (int i10 = 0; i10 < length; i10++) {
            if (i10 == this.selectedIndex) {
                Rect rect = (Rect) ArraysKt.getOrNull(this.segmentRects, i10);
                if (rect != null) {
                    float centerY = rect.centerY();
                    float f11 = this.horizontalPadding;
                    // The highlight is centered on the band, then shifted back inside the view
                    // when it would run past the top or bottom edge.
                    RectF rectF = new RectF(f11, centerY - f, ((float) getWidth()) - f11, centerY + f);
                    if (rectF.top < 0.0f) {
                        rectF.offset(0.0f, -rectF.top);
                    }
                    if (rectF.bottom > ((float) getHeight())) {
                        rectF.offset(0.0f, ((float) getHeight()) - rectF.bottom);
                    }
                    this.highlightRect = rectF;
                    return;
                }
            }
        }
    }

    public final void selectByY(float f) {
        // Maps y to one of 256 slots and clamps to 0..255, since touches can land outside the
        // view; this assumes the 256-entry ramp built by setColorRange.
        int min = Math.min((int) ((f * ((float) 256)) / ((float) getHeight())), 255);
        int max = Math.max(0, min);
        boolean z10 = false;
        if (this.selectedIndex != max) {
            this.selectedIndex = max;
            z10 = true;
        }
        updateHighlightRect();
        if (z10) {
            invalidate();
            ColorSelectedListener colorSelectedListener = this.listener;
            if (colorSelectedListener != null) {
                int[] iArr = this.colors;
                int i10 = this.selectedIndex;
                colorSelectedListener.onColorSelected(iArr[i10]);
            }
        }
    }

    public final int getSelectedColor() {
        // Throws if colors is empty or shorter than selectedIndex + 1.
        return this.colors[this.selectedIndex];
    }

    public final int getSelectedItem() {
        return this.selectedIndex;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        RectF rectF = this.highlightRect;
        if (rectF != null) {
            float f = LayoutMetrics.density * 3.0f;
            Intrinsics.checkNotNull(rectF);
            canvas.drawRoundRect(rectF, f, f, this.strokePaint);
        }
    }

    @Override
    public final void onMeasure(int i10, int i11) {
        super.onMeasure(i10, i11);
        setMeasuredDimension(View.MeasureSpec.getSize(i10), View.MeasureSpec.getSize(i11));
        updateSegmentRects();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return super.onTouchEvent(motionEvent);
        }
        int action = motionEvent.getAction();
        if (action == 0) {
            // Down and move keep the parent from intercepting so dragging vertically is not taken
            // over by a scrolling container; up and cancel release it again.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        } else if (action == 1) {
            getParent().requestDisallowInterceptTouchEvent(false);
            motionEvent.getX();
            selectByY(motionEvent.getY());
            return true;
        } else if (action != 2) {
            if (action != 3) {
                return false;
            }
            getParent().requestDisallowInterceptTouchEvent(false);
            return true;
        } else {
            getParent().requestDisallowInterceptTouchEvent(true);
            motionEvent.getX();
            selectByY(motionEvent.getY());
            return true;
        }
    }

    public final void setColors(int[] iArr) {
        // Null or empty arrays are ignored, so the previous colors stay.
        if (iArr != null && (!(iArr.length == 0))) {
            this.colors = iArr;
            updateSegmentRects();
            invalidate();
        }
    }

    public final void setListener(ColorSelectedListener colorSelectedListener) {
        this.listener = colorSelectedListener;
    }

    public final void setSelection(int i10) {
        // Negative indices are not rejected, and the highlight is not recomputed here.
        if (i10 < this.colors.length) {
            this.selectedIndex = i10;
            invalidate();
        }
    }

    public final void setSelectorColor(int i10) {
        int length = this.colors.length;
        for (int i11 = 0; i11 < length; i11++) {
            int[] iArr = this.colors;
            Intrinsics.checkNotNullParameter(iArr, "<this>");
            Integer valueOf = (i11 < 0 || i11 > iArr.length - 1) ? null : Integer.valueOf(iArr[i11]);
            if (valueOf != null && valueOf.intValue() == i10) {
                this.selectedIndex = i11;
                break;
            }
        }
        updateHighlightRect();
        invalidate();
    }
}
