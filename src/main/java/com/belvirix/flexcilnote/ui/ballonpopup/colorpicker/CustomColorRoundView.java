/*
 * Fills a rectangle whose two left corners or two right corners are rounded, as roundedLeft
 * chooses. onSizeChanged builds the outline path from the new size, and onDraw fills that path
 * with fillPaint. Nothing is drawn before the first size change, and a change to roundedLeft or
 * cornerRadius only shows after the next size change.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.colorpicker;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.constants.LayoutMetrics;

public final class CustomColorRoundView extends View {
    public final Paint fillPaint;
    public float cornerRadius;
    public Path clipPath;
    public boolean roundedLeft;

    public CustomColorRoundView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        this.fillPaint = new Paint();
        float f = LayoutMetrics.density * 4.0f;
        this.cornerRadius = f;
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Path path = this.clipPath;
        if (path != null) {
            Intrinsics.checkNotNull(path);
            canvas.drawPath(path, this.fillPaint);
        }
    }

    @Override
    public final void onSizeChanged(int i10, int i11, int i12, int i13) {
        super.onSizeChanged(i10, i11, i12, i13);
        RectF rectF = new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
        Path path = new Path();
        this.clipPath = path;
        try {
            if (this.roundedLeft) {
                // Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left,
                // so this rounds the top-left and bottom-left corners and keeps the right edge
                // square.
                path.addRoundRect(rectF, new float[]{this.cornerRadius, this.cornerRadius, 0.0f, 0.0f, 0.0f, 0.0f, this.cornerRadius, this.cornerRadius}, Path.Direction.CW);
            } else {
                // Mirror case: the top-right and bottom-right corners are rounded and the left
                // edge stays square.
                path.addRoundRect(rectF, new float[]{0.0f, 0.0f, this.cornerRadius, this.cornerRadius, this.cornerRadius, this.cornerRadius, 0.0f, 0.0f}, Path.Direction.CW);
            }
        } catch (Exception exception) {
            // If building the rounded path throws, a square-cornered rectangle with the same
            // bounds replaces it, so onDraw still has a shape to fill.
            exception.printStackTrace();
            Path path2 = new Path();
            this.clipPath = path2;
            path2.addRect(rectF, Path.Direction.CW);
        }
    }
}
