/*
 * Drag shadow for a page thumbnail that draws up to four stacked page frames behind the thumbnail
 * image, then the thumbnail itself with a thin border. onProvideShadowMetrics enlarges the shadow
 * by 24 times LayoutMetrics.density in each dimension and centres the touch point, and
 * onDrawShadow lays the frames out inside that margin. imageRect is shared by the frames and the
 * border, so both follow the drawable's mapped bounds.
 */
package app.audio.more;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import app.constants.LayoutMetrics;
import kotlin.jvm.internal.Intrinsics;

import com.belvirix.flexcilnote.filemanager.documents.DocsPageThumbnailImageView;

public final class PageDragShadowBuilder extends View.DragShadowBuilder {

    /**
     * Number of pages being dragged; at most four frames are drawn, and zero or less draws none.
     */
    public final int pageCount;
    public final RectF imageRect = new RectF();
    public final RectF shadowRect = new RectF();
    public final Paint paint = new Paint();

    public PageDragShadowBuilder(DocsPageThumbnailImageView view, int pageCount, FileListAdapter fileListAdapter) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        this.pageCount = pageCount;
    }

    @Override
    public final void onDrawShadow(Canvas canvas) {
        int stackCount;
        int index;
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        this.paint.setStrokeWidth(LayoutMetrics.density);
        this.paint.setAntiAlias(true);
        float gap = 2 * LayoutMetrics.density;
        View view = getView();
        if (view instanceof DocsPageThumbnailImageView) {
        } else {
            view = null;
        }
        DocsPageThumbnailImageView docsPageThumbnailImageView = (DocsPageThumbnailImageView) view;
        if (docsPageThumbnailImageView != null && docsPageThumbnailImageView.getDrawable() != null) {
            RectF rectF = this.imageRect;
            Drawable drawable = docsPageThumbnailImageView.getDrawable();
            Intrinsics.checkNotNull(drawable);
            float intrinsicWidth = drawable.getIntrinsicWidth();
            Drawable heightDrawable = docsPageThumbnailImageView.getDrawable();
            Intrinsics.checkNotNull(heightDrawable);
            float intrinsicHeight = heightDrawable.getIntrinsicHeight();
            rectF.set(0.0f, 0.0f, intrinsicWidth, intrinsicHeight);
            // A drawable without an intrinsic size reports -1, giving a non-positive width, so the
            // image matrix is applied only to a real size.
            if (rectF.width() > 0.0f) {
                Matrix imageMatrix = docsPageThumbnailImageView.getImageMatrix();
                if (imageMatrix != null) {
                    imageMatrix.mapRect(rectF);
                }
            }
            this.shadowRect.set(this.imageRect);
            stackCount = Math.min(4, this.pageCount);
            float density = LayoutMetrics.density * 3.0f;
            // Example with density 2 and pageCount 10: stackCount is 4, each step is 6 and gap is
            // 4, so the first frame sits 28 px right of and below the image, and the loop draws
            // frames at 28, 22, 16 and 10 px.
            this.shadowRect.offset((stackCount * density) + gap, (stackCount * density) + gap);
            // draws the stacked page frames from the back towards the thumbnail
            index = 0;
            while (index < stackCount) {
                this.paint.setStyle(Paint.Style.FILL);
                RectF fillRect = this.shadowRect;
                // Each frame is an opaque white fill followed by a grey outline, so each nearer
                // frame covers the one behind it.
                this.paint.setColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f));
                canvas.drawRect(fillRect, this.paint);
                this.paint.setStyle(Paint.Style.STROKE);
                RectF strokeRect = this.shadowRect;
                this.paint.setColor(Color.argb(0.8f, 0.3f, 0.3f, 0.3f));
                canvas.drawRect(strokeRect, this.paint);
                RectF nextRect = this.shadowRect;
                float stepOffset = LayoutMetrics.density * 3.0f;
                nextRect.offset(-stepOffset, -stepOffset);
                index++;
            }
        }
        // Shifting by gap keeps the thumbnail one step in front of the nearest frame, which sits
        // at gap plus one step; the translate is reversed at the end.
        canvas.translate(gap, gap);
        super.onDrawShadow(canvas);
        this.paint.setStyle(Paint.Style.STROKE);
        // With no drawable, imageRect keeps the bounds left by the previous draw, which start out
        // empty.
        RectF borderRect = this.imageRect;
        this.paint.setColor(Color.argb(0.8f, 0.3f, 0.3f, 0.3f));
        canvas.drawRect(borderRect.left, borderRect.top, borderRect.right, borderRect.bottom, this.paint);
        canvas.translate(-gap, -gap);
    }

    @Override
    public final void onProvideShadowMetrics(Point point, Point touchPoint) {
        super.onProvideShadowMetrics(point, touchPoint);
        // Example: a 100 by 150 px view at density 2 gives a 148 by 198 shadow touched at 74, 99,
        // so the finger sits at the centre and not where the drag started.
        int width = (int) (24 * LayoutMetrics.density) + getView().getWidth();
        int height = getView().getHeight() + ((int) (24 * LayoutMetrics.density));
        if (point != null) {
            point.set(width, height);
        }
        if (touchPoint != null) {
            touchPoint.set(width / 2, height / 2);
        }
    }
}
