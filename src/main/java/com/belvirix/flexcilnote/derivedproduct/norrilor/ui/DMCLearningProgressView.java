/*
 * Draws a horizontal progress bar: a rounded track in color, then a rounded fill in progressColor
 * whose width follows progress. setProgress clamps the value to 0..1 and requests a redraw, and
 * onDraw computes the geometry from the current size each time.
 */
package com.belvirix.flexcilnote.derivedproduct.norrilor.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.constants.LayoutMetrics;

public final class DMCLearningProgressView extends View {
    public float cornerRadius;
    public final Paint paint;
    public float progress;
    public int progressColor;
    /**
     * -1 as an ARGB int is opaque white, the track color.
     */
    public int color = -1;

    public DMCLearningProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        int argb;
        Intrinsics.checkNotNullParameter(context, "context");
        this.paint = new Paint();
        argb = Color.argb(255, 255, 211, 61);
        this.progressColor = argb;
        float f = LayoutMetrics.density;
        // 3 dp converted to pixels, also used as the horizontal inset of the fill.
        this.cornerRadius = 3.0f * f;
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
    }

    private final RectF getClientRect() {
        return new RectF(0.0f, 0.0f, getWidth(), getHeight());
    }

    private final RectF getProgressDrawingArea() {
        RectF clientRect = getClientRect();
        float inset = this.cornerRadius;
        float density = LayoutMetrics.density;
        // Insets the fill by the corner radius left and right and by 2 dp top and bottom. At
        // density 2 on a 200 px wide view the area runs from 6 to 194 px, so progress 0.5 ends the
        // fill at 6 + 0.5 × 188 = 100.
        clientRect.inset(inset, 2.0f * density);
        return clientRect;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Paint paint = this.paint;
        paint.setColor(this.color);
        canvas.drawRoundRect(getClientRect(), this.cornerRadius, this.cornerRadius, paint);
        // Skips the fill when progress is effectively zero.
        if (this.progress > 1.0E-4f) {
            paint.setColor(this.progressColor);
            float f = this.progress;
            RectF progressDrawingArea = getProgressDrawingArea();
            float width = progressDrawingArea.width();
            // Clamped again here because progress is a public field that can be set without
            // setProgress.
            progressDrawingArea.right = ((Math.max(0.0f, Math.min(1.0f, f)) * width) + progressDrawingArea.left);
            canvas.drawRoundRect(progressDrawingArea, this.cornerRadius, this.cornerRadius, paint);
        }
    }

    public final void setProgress(float f) {
        float min;
        min = Math.min(1.0f, f);
        this.progress = Math.max(0.0f, min);
        invalidate();
    }
}
