package com.belvirix.flexcilnote.filemanager;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvirix.flexcilnote.dmc.R;

/**
 * Fills a circle around an anchor point measured from the view's right and bottom edges.
 */
public final class RoundDimmedBgView extends View {
    public PointF anchorPoint;
    public final RectF dimBounds;
    public final Paint paint;

    public RoundDimmedBgView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.paint = new Paint();
        this.dimBounds = new RectF();
        Resources resources = getContext().getResources();
        this.paint.setColor(resources != null ? resources.getColor(R.color.color_fab_dimmed_bg, null) : Color.argb(0.9f, 1.0f, 1.0f, 1.0f));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float f10 = 0.0f;
        // The anchor is an offset from the right edge, so this is the circle centre's x. A null
        // anchor puts the centre at the corner.
        float width = getWidth() - (this.anchorPoint != null ? this.anchorPoint.x : 0.0f);
        float height = getHeight();
        PointF pointF = this.anchorPoint;
        if (pointF != null) {
            f10 = pointF.y;
        }
        float f11 = height - f10;
        // These simplify to width and f11, so f12 is the larger of the centre's x and y. For
        // example, a 400x600 view with anchor (40,60) gives centre (360,540) and radius 1.41*540 ≈
        // 761.
        float width2 = getWidth() - (getWidth() - width);
        float height2 = getHeight() - (getHeight() - f11);
        if (width2 <= height2) {
            width2 = height2;
        }
        float f12 = width2;
        // Radius large enough for the circle around the anchor to cover the whole view.
        float f13 = 1.41f * f12;
        this.dimBounds.set(width - f13, f11 - f13, width + f13, f11 + f13);
        canvas.drawOval(this.dimBounds, this.paint);
    }

    public final void setRightBottomAnchorPoint(PointF pt) {
        this.anchorPoint = pt;
    }
}
