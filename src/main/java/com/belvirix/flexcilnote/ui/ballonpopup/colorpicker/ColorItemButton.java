/*
 * A button that paints itself as a solid color swatch, with a white frame around the swatch while
 * selected. onDraw lets the base button draw first and then fills the view bounds. When selected,
 * it paints a white rectangle and then a color rectangle inset by borderWidth on every side, so a
 * white border stays visible.
 */
package com.belvirix.flexcilnote.ui.ballonpopup.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import app.constants.LayoutMetrics;

public final class ColorItemButton extends AppCompatButton {

    /**
     * An ARGB int. The starting value -1 is 0xFFFFFFFF, opaque white.
     */
    public int color;
    @NonNull
    public final Paint paint;
    /**
     * Set to 2 times LayoutMetrics.density, e.g. 6.0 at a density of 3.0.
     */
    public final float borderWidth;

    /**
     * A new rectangle is built on every call because onDraw insets one copy in place, and the view
     * size can change between draws.
     */
    @NonNull
    private final RectF getRect() {
        return new RectF(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
    }

    public final int getColor() {
        return this.color;
    }

    public final void setColor(int value) {
        // Does not call invalidate, so the new color shows only at the next redraw.
        this.color = value;
    }

    @Override
    public final void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            this.paint.setColor(-1);
            canvas.drawRect(getRect(), this.paint);
            RectF rect = getRect();
            // Shrinks the rectangle on every side. For example, a 40x40 view with a border of 6
            // leaves a 28x28 color area inside the white frame.
            rect.inset(this.borderWidth, this.borderWidth);
            this.paint.setColor(this.color);
            canvas.drawRect(rect, this.paint);
        } else {
            this.paint.setColor(this.color);
            canvas.drawRect(getRect(), this.paint);
        }
    }

    public ColorItemButton(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.color = -1;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.borderWidth = LayoutMetrics.density * 2;
    }
}
