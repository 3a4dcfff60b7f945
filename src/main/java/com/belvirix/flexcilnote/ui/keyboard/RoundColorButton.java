/*
 * A button that draws a color swatch over its normal content: a rounded rectangle filled with the
 * current color and outlined in black. setColor stores the color and invalidates the view so
 * onDraw repaints it. getCurrentColor reads the color back.
 */
package com.belvirix.flexcilnote.ui.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public final class RoundColorButton extends AppCompatButton {
    public final Paint paint;
    public int color = Color.BLACK;

    private final RectF getDrawingRect() {
        RectF rectF = new RectF(0.0f, 0.0f, getWidth(), getHeight());
        // Insets the rectangle 2dp on each side so the outline stays inside the view. For example,
        // density 2 on a 100x40 view gives a rectangle from 4 to 96 across and 4 to 36 down.
        float f = getResources().getDisplayMetrics().density * 2.0f;
        rectF.inset(f, f);
        return rectF;
    }

    private final float getRadius() {
        // Corner radius of 4dp, used for both the fill and the outline.
        return getResources().getDisplayMetrics().density * 4.0f;
    }

    public final int getCurrentColor() {
        return this.color;
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = this.paint;
        // One Paint is reused for the fill and then the stroke, so its style and color are reset
        // before each pass.
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);
        canvas.drawRoundRect(getDrawingRect(), getRadius(), getRadius(), paint);
        // The outline is 1dp wide.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(getDrawingRect(), getRadius(), getRadius(), paint);
    }

    public final void setColor(int i) {
        this.color = i;
        invalidate();
    }

    public RoundColorButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint();
    }
}
