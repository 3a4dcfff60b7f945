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

    public float frameMargin = 8.0f;

    public float strokeWidth = 4.0f;

    public Paint paint = new Paint();

    public boolean drawSelectedFrame;

    public ThumbnailFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        // The margin becomes 2 dp here. It later also sets the shadow blur radius and the corner
        // radius (margin/3).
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
        AnnotatedThumbnailImageView annotatedThumbnailImageView = this.thumbnailView;
        Intrinsics.checkNotNull(annotatedThumbnailImageView);
        // With no drawable there is no size to frame, so only the base layout is drawn.
        if (annotatedThumbnailImageView.getDrawable() == null) {
            return;
        }
        RectF rectF = this.thumbnailRect;
        AnnotatedThumbnailImageView annotatedThumbnailImageView2 = this.thumbnailView;
        Intrinsics.checkNotNull(annotatedThumbnailImageView2);
        Drawable drawable = annotatedThumbnailImageView2.getDrawable();
        Intrinsics.checkNotNull(drawable);
        float intrinsicWidth = drawable.getIntrinsicWidth();
        AnnotatedThumbnailImageView annotatedThumbnailImageView3 = this.thumbnailView;
        Intrinsics.checkNotNull(annotatedThumbnailImageView3);
        Drawable drawable2 = annotatedThumbnailImageView3.getDrawable();
        Intrinsics.checkNotNull(drawable2);
        rectF.set(0.0f, 0.0f, intrinsicWidth, drawable2.getIntrinsicHeight());
        // A drawable with real width is mapped through the image matrix into view coordinates. A
        // zero-width one falls back to the view's page rect, or nothing is drawn.
        if (this.thumbnailRect.width() > 0.0f) {
            AnnotatedThumbnailImageView annotatedThumbnailImageView4 = this.thumbnailView;
            if (annotatedThumbnailImageView4 != null && (imageMatrix = annotatedThumbnailImageView4.getImageMatrix()) != null) {
                imageMatrix.mapRect(this.thumbnailRect);
            }
        } else {
            AnnotatedThumbnailImageView annotatedThumbnailImageView5 = this.thumbnailView;
            if (annotatedThumbnailImageView5 == null) {
                return;
            }
            RectF pageRect = annotatedThumbnailImageView5.getPageRect();
            if (pageRect == null) {
                return;
            }
            this.thumbnailRect.set(pageRect);
        }
        RectF rectF2 = this.thumbnailRect;
        AnnotatedThumbnailImageView annotatedThumbnailImageView6 = this.thumbnailView;
        Intrinsics.checkNotNull(annotatedThumbnailImageView6);
        float x = annotatedThumbnailImageView6.getX();
        AnnotatedThumbnailImageView annotatedThumbnailImageView7 = this.thumbnailView;
        Intrinsics.checkNotNull(annotatedThumbnailImageView7);
        rectF2.offset(x, annotatedThumbnailImageView7.getY());
        RectF rectF3 = this.thumbnailRect;
        float f = this.frameMargin;
        // The rect grows by the margin so the blurred shadow spreads outside the thumbnail.
        rectF3.inset(-f, -f);
        if (this.useShadow) {
            this.paint.setMaskFilter(this.shadowFilter);
            RectF rectF4 = this.thumbnailRect;
            float f2 = 3.0f;
            float f3 = this.frameMargin / f2;
            canvas.drawRoundRect(rectF4, f3, f3, this.paint);
            this.paint.setMaskFilter(null);
        }
        float offset = this.useTranslate ? this.frameMargin / 2.0f : 0.0f;
        RectF rectF5 = this.thumbnailRect;
        float f4 = this.frameMargin;
        // Shrinking back by the margin and then 1 dp puts the white base just inside the thumbnail
        // bounds.
        rectF5.inset(f4, f4);
        RectF rectF6 = this.thumbnailRect;
        float f6 = LayoutMetrics.density;
        rectF6.inset(f6, f6);
        this.paint.setColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f));
        // With useTranslate, the white base is shifted up-left by half the margin against the
        // shadow. The canvas is restored right after.
        canvas.translate(-offset, -offset);
        canvas.drawRect(this.thumbnailRect, this.paint);
        canvas.translate(offset, offset);
        if (this.drawSelectedFrame) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setStrokeWidth(this.strokeWidth);
            Paint paint = this.paint;
            Resources resources = getContext().getResources();
            paint.setColor(resources != null ? resources.getColor(R.color.color_writing_sidemenu_nav_selected_frame, null) : Color.argb(0.8f, 0.3f, 0.3f, 0.3f));
            RectF rectF7 = this.thumbnailRect;
            float f7 = this.strokeWidth;
            // The selection border is pushed outward by its own stroke width so it does not cover
            // the thumbnail edge.
            rectF7.inset(-f7, -f7);
            canvas.drawRect(this.thumbnailRect, this.paint);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View viewFindViewById = findViewById(R.id.id_nav_thumbnail);
        this.thumbnailView = viewFindViewById instanceof AnnotatedThumbnailImageView ? (AnnotatedThumbnailImageView) viewFindViewById : null;
        // The stroke width is 2 dp. The shadow filter is built here from the margin set in the
        // constructor.
        this.strokeWidth = LayoutMetrics.density * 2.0f;
        this.shadowFilter = new BlurMaskFilter(this.frameMargin, BlurMaskFilter.Blur.NORMAL);
    }

    public final void setPaint(Paint paint) {
        Intrinsics.checkNotNullParameter(paint, "<set-?>");
        this.paint = paint;
    }

    public final void setThumbnailView(AnnotatedThumbnailImageView annotatedThumbnailImageView) {
        this.thumbnailView = annotatedThumbnailImageView;
    }

    public final void setUseShadow(boolean useShadow) {
        this.useShadow = useShadow;
    }

    public final void setUseTranslate(boolean useTranslate) {
        this.useTranslate = useTranslate;
    }
}
