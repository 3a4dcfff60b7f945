/*
 * Draws a frame behind a child thumbnail: a blurred grey shadow, a white card, and optionally a
 * selection outline, all fitted to where the image actually appears in the child. onFinishInflate
 * finds the child by id and builds the blur filter from frameMargin, so it must run before onDraw
 * can blur; onDraw re-measures the image every pass, reusing one Paint and one RectF. Because a
 * ViewGroup runs onDraw before drawing its children, the frame sits under the thumbnail.
 */
package app.audio.more;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.belvirix.flexcilnote.dmc.R;
import com.belvirix.flexcilnote.miveVia.belradex.navgations.AnnotatedThumbnailImageView;

import app.constants.LayoutMetrics;
import kotlin.jvm.internal.Intrinsics;

// 功能  : 自定义 FrameLayout，在内部缩略图视图周围绘制阴影、白色底框以及可选的选中边框。
//          提供 useShadow/useTranslate 等绘制样式开关。
public class ThumbnailFrameLayout extends FrameLayout {

    public BlurMaskFilter shadowFilter;

    public boolean useShadow;

    public boolean useTranslate;

    public AnnotatedThumbnailImageView thumbnailView;

    public final RectF thumbnailRect = new RectF();

    /**
     * Replaced by twice the density in the constructor; sets how far the shadow reaches, the blur
     * radius and the shadow's corner radius.
     */
    public float frameMargin = 8.0f;

    /**
     * Replaced by twice the density in onFinishInflate.
     */
    public float strokeWidth = 4.0f;

    public Paint paint = new Paint();

    public boolean drawSelectedFrame;

    public ThumbnailFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // With density 3 this gives a 6 px margin, a 6 px blur and a 2 px corner radius.
        this.frameMargin = LayoutMetrics.density * 2.0f;
        this.useShadow = true;
    }

    public final boolean getDrawSelectedFrame() {
        return this.drawSelectedFrame;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final RectF getThumbnailRect() {
        return this.thumbnailRect;
    }

    public final AnnotatedThumbnailImageView getThumbnailView() {
        return this.thumbnailView;
    }

    public final boolean getUseTranslate() {
        return this.useTranslate;
    }

    @Override
    public void onDraw(Canvas canvas) {
        Matrix imageMatrix;
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        if (this.thumbnailView == null) {
            return;
        }
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(Color.argb(0.5f, 0.7f, 0.7f, 0.7f));
        AnnotatedThumbnailImageView thumbnail = this.thumbnailView;
        Intrinsics.checkNotNull(thumbnail);
        if (thumbnail.getDrawable() == null) {
            return;
        }
        Drawable drawable = thumbnail.getDrawable();
        Intrinsics.checkNotNull(drawable);
        float intrinsicWidth = drawable.getIntrinsicWidth();
        Drawable drawable2 = thumbnail.getDrawable();
        Intrinsics.checkNotNull(drawable2);
        // The drawable's intrinsic size mapped through the image matrix gives the image's
        // on-screen bounds inside the child; the offset below then moves them into this layout's
        // coordinates.
        this.thumbnailRect.set(0.0f, 0.0f, intrinsicWidth, drawable2.getIntrinsicHeight());
        if (this.thumbnailRect.width() > 0.0f) {
            if ((imageMatrix = thumbnail.getImageMatrix()) != null) {
                imageMatrix.mapRect(this.thumbnailRect);
            }
        } else {
            // A drawable without a positive intrinsic width falls back to the child's page
            // rectangle; without one nothing is drawn.
            RectF pageRect = thumbnail.getPageRect();
            if (pageRect == null) {
                return;
            }
            this.thumbnailRect.set(pageRect);
        }
        this.thumbnailRect.offset(thumbnail.getX(), thumbnail.getY());
        this.thumbnailRect.inset(-this.frameMargin, -this.frameMargin);
        if (this.useShadow) {
            // A null filter, as before onFinishInflate, draws the shadow unblurred; the filter is
            // cleared afterwards so the later fills stay sharp.
            this.paint.setMaskFilter(this.shadowFilter);
            float cornerRadius = this.frameMargin / 3.0f;
            canvas.drawRoundRect(this.thumbnailRect, cornerRadius, cornerRadius, this.paint);
            this.paint.setMaskFilter(null);
        }
        // The card shrinks back to the image bounds and then one density unit further, and is
        // shifted up and left by half the margin when useTranslate is set; with a 6 px margin the
        // shift is 3 px, and the canvas is moved back afterwards.
        float offset = this.useTranslate ? this.frameMargin / 2.0f : 0.0f;
        this.thumbnailRect.inset(this.frameMargin, this.frameMargin);
        this.thumbnailRect.inset(LayoutMetrics.density, LayoutMetrics.density);
        this.paint.setColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f));
        canvas.translate(-offset, -offset);
        canvas.drawRect(this.thumbnailRect, this.paint);
        canvas.translate(offset, offset);
        if (this.drawSelectedFrame) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            Resources resources = getContext().getResources();
            this.paint.setColor(resources != null ? resources.getColor(R.color.color_writing_sidemenu_nav_selected_frame, null) : Color.argb(0.8f, 0.3f, 0.3f, 0.3f));
            // The outline is drawn around the card grown by the stroke width, without the card's
            // shift.
            this.thumbnailRect.inset(-this.strokeWidth, -this.strokeWidth);
            canvas.drawRect(this.thumbnailRect, this.paint);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View thumbnail = findViewById(R.id.id_nav_thumbnail);
        this.thumbnailView = thumbnail instanceof AnnotatedThumbnailImageView ? (AnnotatedThumbnailImageView) thumbnail : null;
        this.strokeWidth = LayoutMetrics.density * 2.0f;
        this.shadowFilter = new BlurMaskFilter(this.frameMargin, BlurMaskFilter.Blur.NORMAL);
    }

    public final void setPaint(Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paint = paint;
    }

    public final void setThumbnailView(AnnotatedThumbnailImageView thumbnailView) {
        this.thumbnailView = thumbnailView;
    }

    public final void setUseShadow(boolean useShadow) {
        this.useShadow = useShadow;
    }

    public final void setUseTranslate(boolean useTranslate) {
        this.useTranslate = useTranslate;
    }
}
