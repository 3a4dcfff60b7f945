/*
 * A translucent overlay that draws a picture being dragged at a set position. It adds a blurred
 * shadow and a white backing rectangle, and an add badge at the top-right corner when a drop is
 * allowed. Callers set the image, position and drop flag through setters, call updateRectBitmap to
 * recompute the image bounds, then invalidate to redraw. reset recycles the image and hides the
 * view. onDraw applies the viewer's color filter mode to everything it draws.
 */
package com.belvirix.flexcilnote.miveVia.writingContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.constants.LayoutMetrics;
import app.settings.AppSettings;

import com.belvirix.flexcilnote.dmc.R;

import app.viewer.ColorFilterFactory;
import app.viewer.ViewerColorMode;

public class DraggingSurfaceView extends View {
    /**
     * The badge bitmap is decoded from a mipmap resource in the constructor.
     */
    public Bitmap addImage;
    public final BlurMaskFilter blurMaskFilter;
    public boolean canDrop;
    public Bitmap draggingImage;
    public PointF draggingPos = new PointF(0.0f, 0.0f);
    public Paint paint;
    /**
     * Bounds of the dragged image in view coordinates. Only updateRectBitmap or setRectBitmap
     * change them, so they do not follow setDraggingPos by themselves.
     */
    public RectF rectBitmap = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    public final float shadowSize;

    public DraggingSurfaceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The whole view draws at 60% opacity, shadow and image included.
        setAlpha(0.6f);
        this.paint = new Paint();
        // The shadow blur radius is 20 density units, for example 40 px at density 2.
        this.shadowSize = ((float) 20) * LayoutMetrics.density;
        this.blurMaskFilter = new BlurMaskFilter(this.shadowSize, BlurMaskFilter.Blur.NORMAL);
        this.addImage = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_dragging_add);
    }

    public final void updateRectBitmap() {
        // Without an image the previous rectangle is kept.
        if (this.draggingImage != null) {
            PointF pointF = this.draggingPos;
            float left = pointF.x;
            float top = pointF.y;
            float right = ((float) this.draggingImage.getWidth()) + left;
            PointF pointF2 = this.draggingPos;
            float y = pointF2.y;
            // Right and bottom add the image width and height to the position; a 100x80 image at
            // (30, 40) gives (30, 40, 130, 120).
            this.rectBitmap = new RectF(left, top, right, ((float) this.draggingImage.getHeight()) + y);
        }
    }

    public final void reset() {
        // Bounds are refreshed while the image still exists, before it is recycled and cleared.
        updateRectBitmap();
        Bitmap bitmap = this.draggingImage;
        if (bitmap != null) {
            // Recycling frees the pixel memory, so a bitmap handed in through setDraggingImage
            // cannot be drawn again after reset.
            bitmap.recycle();
        }
        this.draggingImage = null;
        // INVISIBLE: hidden but still taking up layout space.
        setVisibility(View.INVISIBLE);
        // Redraws so that onDraw, which now has no image, paints nothing.
        invalidate();
    }

    public final Bitmap getAddImage() {
        return this.addImage;
    }

    public final BlurMaskFilter getBlurMaskFilter() {
        return this.blurMaskFilter;
    }

    public final boolean getCanDrop() {
        return this.canDrop;
    }

    public final Bitmap getDraggingImage() {
        return this.draggingImage;
    }

    public final PointF getDraggingPos() {
        return this.draggingPos;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final RectF getRectBitmap() {
        return this.rectBitmap;
    }

    public final float getShadowSize() {
        return this.shadowSize;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = this.draggingImage;
        if (bitmap != null) {
            // A mode of 0 draws without a filter. Any other value gets a filter from
            // ColorFilterFactory, which is removed again at the end.
            int colorMode = AppSettings.viewSettings.getColorFilterMode();
            ViewerColorMode normalMode = ViewerColorMode.NORMAL;
            if (colorMode != 0) {
                this.paint.setColorFilter(ColorFilterFactory.createColorFilter(colorMode));
            }
            // blurred shadow offset behind the dragged image
            RectF rectF = new RectF(this.rectBitmap);
            // The shadow rectangle is the image bounds shifted one density unit down and right.
            rectF.left += LayoutMetrics.density;
            rectF.top += LayoutMetrics.density;
            rectF.right += LayoutMetrics.density;
            rectF.bottom += LayoutMetrics.density;
            this.paint.setAntiAlias(true);
            this.paint.setStrokeWidth(LayoutMetrics.density);
            this.paint.setStyle(Paint.Style.FILL);
            // The blur spreads the grey shadow past the shifted rectangle by the shadow size.
            this.paint.setMaskFilter(this.blurMaskFilter);
            this.paint.setColor(Color.argb(0.7f, 0.6f, 0.6f, 0.6f));
            canvas.drawRect(rectF, this.paint);
            // Clearing the mask before the white fill keeps the backing rectangle's edges sharp.
            this.paint.setMaskFilter(null);
            this.paint.setColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f));
            canvas.drawRect(this.rectBitmap, this.paint);
            canvas.drawRect(this.rectBitmap, this.paint);
            // The image is drawn at the dragging position; it lines up with the rectangle only if
            // updateRectBitmap ran after the last position change.
            canvas.drawBitmap(bitmap, this.draggingPos.x, this.draggingPos.y, this.paint);
            // "add" badge over the top-right corner when the item can be dropped
            if (this.canDrop && this.addImage != null) {
                float right = this.rectBitmap.right;
                // The badge is moved left and up by two thirds of its size, using integer
                // division, so one third of it overhangs the corner. A 48x48 badge at corner (130,
                // 40) is drawn from (98, 8).
                float badgeLeft = right - ((float) ((this.addImage.getWidth() / 3) * 2));
                float top = this.rectBitmap.top;
                canvas.drawBitmap(this.addImage, badgeLeft, top - ((float) ((this.addImage.getHeight() / 3) * 2)), this.paint);
            }
            // Clearing the filter keeps it from carrying over on this shared paint into later
            // draws.
            this.paint.setColorFilter(null);
        }
    }

    public final void setAddImage(Bitmap bitmap) {
        this.addImage = bitmap;
    }

    public final void setCanDrop(boolean canDrop) {
        this.canDrop = canDrop;
    }

    public final void setDraggingImage(Bitmap bitmap) {
        this.draggingImage = bitmap;
    }

    public final void setDraggingPos(PointF pointF) {
        this.draggingPos = pointF;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    public final void setRectBitmap(RectF rectF) {
        this.rectBitmap = rectF;
    }
}
