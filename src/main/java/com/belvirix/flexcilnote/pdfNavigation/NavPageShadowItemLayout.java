/*
 * Draws a navigation page item on top of the shadowed thumbnail layout it extends. When useShadow
 * is off, onDraw paints a filled rectangle with a dashed grey outline over the thumbnail
 * rectangle. onFinishInflate hands the inflated thumbnail view to the superclass.
 */
package com.belvirix.flexcilnote.pdfNavigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.AnnotatedThumbnailImageView;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.NavigationShadowItemLayout;

import app.constants.LayoutMetrics;

public final class NavPageShadowItemLayout extends NavigationShadowItemLayout {
    public final Paint fillPaint;
    public final Paint strokePaint;

    public NavPageShadowItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.argb(255, 155, 155, 170));
        float strokeWidthScale = LayoutMetrics.strokeWidthScale;
        // The stroke is 1dp wide with 2dp dashes and 2dp gaps. At density 3.0 that gives a 3px
        // line with 6px on and 6px off.
        this.strokePaint.setStrokeWidth(LayoutMetrics.density);
        float dashLength = 2.0f * LayoutMetrics.density;
        this.strokePaint.setPathEffect(new DashPathEffect(new float[]{dashLength, dashLength}, 0.0f));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint.setAntiAlias(true);
        this.fillPaint.setColor(getContext().getColor(R.color.color_nav_pages_dotted_rect_item_bg));
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!useShadow) {
            // The fill is drawn before the outline so the dashes stay visible on top of it.
            RectF rectF = new RectF(getThumbnailRect());
            canvas.drawRect(rectF, this.fillPaint);
            canvas.drawRect(rectF, this.strokePaint);
        }
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        View view = findViewById(R.id.id_pdfpage_thumbnail);
        // A view that is not an AnnotatedThumbnailImageView is passed on as null.
        setThumbnailView(view instanceof AnnotatedThumbnailImageView ? (AnnotatedThumbnailImageView) view : null);
    }
}
