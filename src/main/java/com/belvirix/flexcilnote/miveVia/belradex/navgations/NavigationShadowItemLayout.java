/*
 * A frame around a page thumbnail that paints, under its children, a blurred shadow, a white page
 * backing and, when selected, a stroked frame. The geometry follows the child thumbnail. It uses
 * the drawable's intrinsic size mapped through the image matrix, or, when there is no intrinsic
 * width, the page rectangle the thumbnail computes from its page size. onFinishInflate finds the
 * thumbnail and builds the blur filter, so drawing relies on it having run. One Paint and one
 * RectF are reused on every draw, with style, colour and mask filter set again each time.
 */
package com.belvirix.flexcilnote.miveVia.belradex.navgations;

import app.constants.LayoutMetrics;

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
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belvirix.flexcilnote.dmc.R;

import androidx.annotation.NonNull;

public class NavigationShadowItemLayout extends FrameLayout {
    public AnnotatedThumbnailImageView thumbnailView;
    /**
     * Set to twice the display density in the constructor; both the blur radius and the shadow
     * spread use it.
     */
    public float shadowRadius;
    /**
     * Replaced by twice the display density in onFinishInflate.
     */
    public float selectedFrameWidth;
    public boolean useShadow;
    /**
     * Scratch rectangle reused across draws; its contents only matter during onDraw.
     */
    public final RectF thumbnailRect;
    public boolean drawSelectedFrame;
    public BlurMaskFilter blurFilter;
    public Paint paint;

    public final boolean getDrawSelectedFrame() {
        return this.drawSelectedFrame;
    }

    /**
     * Redraws only when the value actually changes.
     */
    public final void setDrawSelectedFrame(boolean drawSelectedFrame) {
        if (this.drawSelectedFrame == drawSelectedFrame) {
        } else {
            this.drawSelectedFrame = drawSelectedFrame;
            this.invalidate();
        }
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final void setPaint(@NonNull Paint paint) {
        this.paint = paint;
    }

    public final RectF getThumbnailRect() {
        return this.thumbnailRect;
    }

    public final AnnotatedThumbnailImageView getThumbnailView() {
        return this.thumbnailView;
    }

    public final void setThumbnailView(@Nullable AnnotatedThumbnailImageView thumbnailView) {
        this.thumbnailView = thumbnailView;
    }

    public final void setUseShadow(boolean newUseShadow) {
        this.useShadow = newUseShadow;
    }

    @Override
    public void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        if (this.thumbnailView != null) {
            this.paint.setStyle(Paint.Style.FILL);
            // Translucent grey is the shadow colour.
            this.paint.setColor(Color.argb(0.5F, 0.7F, 0.7F, 0.7F));
            ImageView imageView = this.thumbnailView;
            if (imageView.getDrawable() != null) {
                RectF rect = this.thumbnailRect;

                Drawable drawable = this.thumbnailView.getDrawable();
                // Intrinsic sizes are -1 for drawables without one. That fails the width check
                // below and switches to the page rectangle.
                float intrinsicWidth = drawable.getIntrinsicWidth();

                drawable = this.thumbnailView.getDrawable();
                float intrinsicHeight = drawable.getIntrinsicHeight();
                rect.set(0.0F, 0.0F, intrinsicWidth, intrinsicHeight);

                if (rect.width() > 0.0F) {
                    AnnotatedThumbnailImageView thumbnail = this.thumbnailView;
                    Matrix imageMatrix = null;

                    if (thumbnail != null) {
                        imageMatrix = thumbnail.getImageMatrix();
                    }

                    if (imageMatrix != null) {
                        // Maps drawable coordinates into the thumbnail's own coordinates, giving
                        // where the scaled image is actually drawn.
                        imageMatrix.mapRect(rect);
                    }
                } else {
                    AnnotatedThumbnailImageView thumbnail = this.thumbnailView;
                    if (thumbnail == null) {
                        return;
                    }
                    RectF pageRect = thumbnail.getPageRect();
                    if (pageRect == null) {
                        return;
                    }
                    rect.set(pageRect);
                }

                // Shifts the rectangle into this layout's coordinates, using the thumbnail's
                // position within its parent.
                float offsetX = this.thumbnailView.getX();
                float offsetY = this.thumbnailView.getY();
                rect.offset(offsetX, offsetY);
                // Expands the rectangle by shadowRadius on each side. With a density of 2,
                // shadowRadius is 4, so a 100x140 image gives a 108x148 shadow with a corner
                // radius of about 1.33.
                float inset = -this.shadowRadius;
                rect.inset(inset, inset);

                if (useShadow) {
                    this.paint.setMaskFilter(this.blurFilter);
                    inset = this.shadowRadius;
                    inset /= 3.0F;
                    canvas.drawRoundRect(rect, inset, inset, this.paint);
                    this.paint.setMaskFilter(null);
                }

                // Shrinks back to the image bounds and then one density unit more. In the example
                // above, the white backing is 96x136 and stays under the image edges.
                inset = this.shadowRadius;

                rect.inset(inset, inset);
                inset = LayoutMetrics.density;
                rect.inset(inset, inset);
                this.paint.setColor(Color.argb(1.0F, 1.0F, 1.0F, 1.0F));
                canvas.drawRect(rect, this.paint);
                if (this.drawSelectedFrame) {
                    this.paint.setStyle(Paint.Style.STROKE);
                    this.paint.setStrokeWidth(this.selectedFrameWidth);
                    Resources resources = this.getContext().getResources();
                    // Falls back to a fixed grey when resources are unavailable.
                    this.paint.setColor(resources != null
                            ? resources.getColor(R.color.color_writing_sidemenu_nav_selected_frame, null)
                            : Color.argb(0.8F, 0.3F, 0.3F, 0.3F));
                    // The frame is stroked on a rectangle grown by the frame width, which is 4
                    // with a density of 2. In the example, that gives a 104x144 outline with the
                    // stroke centred on it.
                    inset = this.selectedFrameWidth;
                    rect.inset(-inset, -inset);
                    canvas.drawRect(rect, this.paint);
                }
            }
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View view = this.findViewById(R.id.id_nav_thumbnail);
        NavigationShadowItemLayout.this.setThumbnailView(view instanceof AnnotatedThumbnailImageView ? (AnnotatedThumbnailImageView)view : null);
        this.selectedFrameWidth = LayoutMetrics.density * 2.0F;
        // The blur radius is fixed here from shadowRadius, so changing shadowRadius later does not
        // change the blur.
        this.blurFilter = new BlurMaskFilter(this.shadowRadius, BlurMaskFilter.Blur.NORMAL);
    }

    public NavigationShadowItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // These starting values are replaced by density-based ones: shadowRadius just below, and
        // selectedFrameWidth in onFinishInflate.
        this.shadowRadius = 8.0F;
        this.selectedFrameWidth = 4.0F;
        this.useShadow = true;
        this.thumbnailRect = new RectF();
        this.paint = new Paint();

        this.shadowRadius = LayoutMetrics.density * 2.0F;
    }
}
