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
        float anchorY = 0.0f;
        // The anchor is an offset from the right edge, so this is the circle centre's x. A null
        // anchor puts the centre at the corner.
        float centerX = getWidth() - (this.anchorPoint != null ? this.anchorPoint.x : 0.0f);
        float height = getHeight();
        PointF anchor = this.anchorPoint;
        if (anchor != null) {
            anchorY = anchor.y;
        }
        float centerY = height - anchorY;
        // These simplify to centerX and centerY, so span ends as the larger of the centre's x and
        // y. For example, a 400x600 view with anchor (40,60) gives centre (360,540) and radius
        // 1.41*540 ≈ 761.
        float span = getWidth() - (getWidth() - centerX);
        float spanY = getHeight() - (getHeight() - centerY);
        if (span <= spanY) {
            span = spanY;
        }
        // Radius large enough for the circle around the anchor to cover the whole view.
        float radius = 1.41f * span;
        this.dimBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawOval(this.dimBounds, this.paint);
    }

    public final void setRightBottomAnchorPoint(PointF anchorPoint) {
        this.anchorPoint = anchorPoint;
    }
}
