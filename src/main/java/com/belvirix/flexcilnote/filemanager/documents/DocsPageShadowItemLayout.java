package com.belvirix.flexcilnote.filemanager.documents;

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

import app.audio.more.ThumbnailFrameLayout;

import app.constants.LayoutMetrics;

/**
 * Hosts a page thumbnail. When the inherited useShadow flag is off, it paints a filled rectangle
 * with a dashed outline at the inherited thumbnail rectangle. The constructor prepares both
 * paints. onFinishInflate finds the thumbnail child by id and passes it to setThumbnailView, so
 * the inherited layout knows which view it frames. The rectangle is painted in onDraw, which runs
 * before a ViewGroup draws its children, so it appears behind them.
 */
public final class DocsPageShadowItemLayout extends ThumbnailFrameLayout {
    public final Paint fillPaint;
    public final Paint strokePaint = new Paint();

    public DocsPageShadowItemLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.argb(255, 155, 155, 170));
        // The outline is one density unit wide.
        this.strokePaint.setStrokeWidth(LayoutMetrics.density);
        float density = LayoutMetrics.density * 2.0f;
        // Dashes and gaps are each two density units long. For example, density 3 gives 6 px on
        // and 6 px off.
        this.strokePaint.setPathEffect(new DashPathEffect(new float[]{density, density}, 0.0f));
        this.strokePaint.setStyle(Paint.Style.STROKE);
        Paint paint = new Paint();
        this.fillPaint = paint;
        paint.setAntiAlias(true);
        Paint paint2 = this.fillPaint;
        Context context2 = getContext();
        paint2.setColor(context2.getColor(R.color.color_nav_pages_dotted_rect_item_bg));
        this.fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the shadow is in use, the dotted placeholder is not drawn at all.
        if (this.useShadow) {
            return;
        }
        RectF rectF = new RectF(getThumbnailRect());
        // The fill is drawn first so the dashed border stays visible on top of it.
        canvas.drawRect(rectF, this.fillPaint);
        canvas.drawRect(rectF, this.strokePaint);
    }

    @Override
    public void onFinishInflate() {
        AnnotatedThumbnailImageView annotatedThumbnailImageView;
        super.onFinishInflate();
        View findViewById = findViewById(R.id.id_pdfpage_thumbnail);
        // setThumbnailView receives null if the id is missing or the child is not an
        // AnnotatedThumbnailImageView.
        AnnotatedThumbnailImageView annotatedThumbnailImageView2 = null;
        if (findViewById instanceof AnnotatedThumbnailImageView) {
            annotatedThumbnailImageView = (AnnotatedThumbnailImageView) findViewById;
        } else {
            annotatedThumbnailImageView = null;
        }
        if (annotatedThumbnailImageView != null) {
            annotatedThumbnailImageView2 = annotatedThumbnailImageView;
        }
        setThumbnailView(annotatedThumbnailImageView2);
    }
}
