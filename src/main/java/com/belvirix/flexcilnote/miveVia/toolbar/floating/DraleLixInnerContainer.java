/*
 * A LinearLayout that paints its own rounded backdrop before its children: first a soft blurred
 * shadow, then a solid background inset inside it. Both use a corner radius of 12 density units
 * and are placed within the padding.
 */
package com.belvirix.flexcilnote.miveVia.toolbar.floating;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.constants.LayoutMetrics;

import com.belvirix.flexcilnote.dmc.R;

public final class DraleLixInnerContainer extends LinearLayout {
    public DraleLixInnerContainer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // LinearLayout skips onDraw by default; clearing this flag makes the backdrop painting
        // run.
        setWillNotDraw(false);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cornerRadius = ((float) 12) * LayoutMetrics.density;
        // The blur radius and inset are 1.1 density units, for example 2.2 px at density 2.
        float density = LayoutMetrics.density * 1.1f;
        // The padded area grows by the blur radius on each side, and one density unit comes off
        // the bottom. At density 2, with padding 8 on a 100x50 view, this gives (5.8, 5.8, 94.2,
        // 42.2).
        RectF rectF = new RectF(((float) getPaddingLeft()) - density, ((float) getPaddingTop()) - density, (((float) getWidth()) + density) - ((float) getPaddingRight()), ((((float) getHeight()) + density) - ((float) getPaddingBottom())) - LayoutMetrics.density);
        // Shifting all four edges by one density unit moves the shadow down and right without
        // resizing it; the example becomes (7.8, 7.8, 96.2, 44.2).
        rectF.left += LayoutMetrics.density;
        rectF.top += LayoutMetrics.density;
        rectF.right += LayoutMetrics.density;
        rectF.bottom += LayoutMetrics.density;
        // blurred shadow behind the toolbar
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(LayoutMetrics.density);
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(density, BlurMaskFilter.Blur.NORMAL));
        paint.setColor(Color.argb(0.2f, 0.1f, 0.1f, 0.1f));
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // The mask filter must be cleared, or the background fill would be blurred too.
        paint.setMaskFilter(null);
        // toolbar background inside the shadow
        RectF innerRect = new RectF(rectF);
        // Insetting by the blur radius keeps the sharp background inside the blurred shadow edge.
        innerRect.inset(density, density);
        Resources resources = getContext().getResources();
        // Falls back to opaque white when there are no Resources; the null theme reads the color
        // without theme attributes.
        paint.setColor(resources != null ? resources.getColor(R.color.color_floating_toolbar_bg, (Resources.Theme) null) : Color.argb(1.0f, 1.0f, 1.0f, 1.0f));
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, paint);
    }
}
