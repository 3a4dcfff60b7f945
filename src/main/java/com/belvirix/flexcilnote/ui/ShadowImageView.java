/*
 * Draws an image with an optional blurred frame, a white backdrop, rounded clipping and a
 * selection outline. shadowSize sets the padding on all sides, the blur radius, the corner radii
 * and the insets, so change it through setShadowSize to keep them in step. Drawing runs frame,
 * clip, backdrop, image, outline inside one save/restore, so clip and translations do not leak.
 */
package com.belvirix.flexcilnote.ui;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.constants.LayoutMetrics;

import app.files.FileUtilsKt;

import app.backup.ThemeAttrs;

public final class ShadowImageView extends AppCompatImageView {
    public int defaultFrameColor;
    public boolean ignoreRBPadding;
    public Integer selectedFrameColor;
    public boolean useClipRound;
    public boolean useShadow;
    public boolean useTranslate;
    public final Paint paint;
    public BlurMaskFilter blurMaskFilter;
    public final RectF shadowRect;
    public float shadowSize;

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attrs, "attrs");
        // Semi-transparent grey fallback, replaced below when the styled attributes supply the
        // first entry of ThemeAttrs.PRIMARY_ATTRS.
        this.defaultFrameColor = Color.argb(0.5f, 0.7f, 0.7f, 0.7f);
        this.paint = new Paint();
        this.shadowRect = new RectF();
        this.useShadow = true;
        this.useClipRound = true;
        // 4 dp in pixels; with density 2 this is 8, giving 8 px padding and an 8 px blur radius.
        setShadowSize(LayoutMetrics.density * 4);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, ThemeAttrs.PRIMARY_ATTRS);
        Intrinsics.checkNotNullExpressionValue(obtainStyledAttributes, "obtainStyledAttributes(...)");
        this.defaultFrameColor = obtainStyledAttributes.getColor(0, this.defaultFrameColor);
        obtainStyledAttributes.recycle();
    }

    public final boolean getIgnoreRBPadding() {
        return this.ignoreRBPadding;
    }

    public final Integer getSelectedFrameColor() {
        return this.selectedFrameColor;
    }

    public final boolean getUseClipRound() {
        return this.useClipRound;
    }

    public final boolean getUseShadow() {
        return this.useShadow;
    }

    public final boolean getUseTranslate() {
        return this.useTranslate;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        float offset;
        boolean drawSelectedFrame;
        int bottomPadding;
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        int rightPadding = 0;
        canvas.save();
        int frameColor = this.defaultFrameColor;
        RectF rectF = this.shadowRect;
        Paint paint = this.paint;
        // With a drawable, the frame spans from the left and top padding to the drawable's
        // intrinsic size plus right and bottom padding, which are zero under ignoreRBPadding.
        // Without one it is the view inset by shadowSize. The image matrix then maps the frame
        // onto the drawn image.
        if (this.useShadow) {
            rectF.set(0.0f, 0.0f, getWidth(), getHeight());
            if (getDrawable() != null) {
                if (!this.ignoreRBPadding) {
                    rightPadding = getPaddingRight();
                }
                if (!this.ignoreRBPadding) {
                    bottomPadding = getPaddingBottom();
                } else {
                    bottomPadding = 0;
                }
                rectF.set(getPaddingLeft(), getPaddingTop(), getDrawable().getIntrinsicWidth() + rightPadding, getDrawable().getIntrinsicHeight() + bottomPadding);
            } else {
                rectF.inset(this.shadowSize, this.shadowSize);
            }
            getImageMatrix().mapRect(rectF);
            paint.setAntiAlias(true);
            paint.setStrokeWidth(LayoutMetrics.density);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The shared paint carries the blur only for the frame; it is cleared below so the
            // backdrop and outline draw sharp.
            paint.setMaskFilter(this.blurMaskFilter);
            paint.setColor(frameColor);
            if (this.useClipRound) {
                // With shadowSize 8 the frame corners get radius about 2.67, and the clip is inset
                // by 2.67 but rounded with radius 8; the frame shifts right and down by one
                // density step.
                float shadowSize = this.shadowSize / 3;
                Path path = new Path();
                RectF clipRect = new RectF(rectF);
                clipRect.inset(shadowSize, shadowSize);
                float left = rectF.left;
                float density = LayoutMetrics.density;
                canvas.drawRoundRect(left + density, rectF.top + density, rectF.right, rectF.bottom, shadowSize, shadowSize, paint);
                float cornerRadius = this.shadowSize;
                path.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);
                // The clip holds until restore, so the backdrop, image and outline are all cut to
                // the rounded shape.
                canvas.clipPath(path);
            } else {
                canvas.drawRect(rectF, paint);
            }
            paint.setMaskFilter(null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f));
            // The white backdrop is inset by the truncated shadowSize, so the blurred frame shows
            // only around its edge.
            int inset = (int) this.shadowSize;
            canvas.drawRect(rectF.left + inset, rectF.top + inset, rectF.right - inset, rectF.bottom - inset, paint);
        }
        // With useTranslate the image is drawn shifted up and left by half of shadowSize, then the
        // canvas shifts back so the outline uses the unshifted rectangle.
        if (this.useTranslate) {
            offset = this.shadowSize / 2.0f;
        } else {
            offset = 0.0f;
        }
        float negativeOffset = -offset;
        canvas.translate(negativeOffset, negativeOffset);
        super.onDraw(canvas);
        canvas.translate(offset, offset);
        if (this.useShadow && this.useClipRound && this.selectedFrameColor != null && isSelected()) {
            drawSelectedFrame = true;
        } else {
            drawSelectedFrame = false;
        }
        if (drawSelectedFrame) {
            // With density 2 and shadowSize 8 the outline is a 6 px stroke with corner radius 8,
            // pulled in by one density step on each side.
            paint.setStrokeWidth(LayoutMetrics.density * 3);
            paint.setStyle(Paint.Style.STROKE);
            Integer num = this.selectedFrameColor;
            if (num != null) {
                frameColor = num.intValue();
            }
            paint.setColor(frameColor);
            float left = rectF.left;
            float density = LayoutMetrics.density;
            float top = rectF.top + density;
            float right = rectF.right - density;
            float bottom = rectF.bottom - density;
            float cornerRadius = this.shadowSize;
            canvas.drawRoundRect(left + density, top, right, bottom, cornerRadius, cornerRadius, paint);
        }
        canvas.restore();
    }

    public final void setIgnoreRBPadding(boolean ignoreRBPadding) {
        this.ignoreRBPadding = ignoreRBPadding;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Null skips the resize and clears the image.
            super.setImageBitmap(FileUtilsKt.resizeBitmap(bitmap));
        } else {
            super.setImageBitmap(bitmap);
        }
    }

    public final void setSelectedFrameColor(Integer num) {
        this.selectedFrameColor = num;
    }

    public final void setShadowSize(float size) {
        this.shadowSize = size;
        // Padding uses the truncated size, so 4.5 gives 4, while the blur radius keeps the exact
        // value.
        int padding = (int) size;
        setPadding(padding, padding, padding, padding);
        this.blurMaskFilter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
    }

    public final void setUseClipRound(boolean useClipRound) {
        this.useClipRound = useClipRound;
    }

    public final void setUseShadow(boolean useShadow) {
        this.useShadow = useShadow;
    }

    public final void setUseTranslate(boolean useTranslate) {
        this.useTranslate = useTranslate;
    }
}
