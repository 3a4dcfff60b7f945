package com.belvirix.flexcilnote.filemanager.documents;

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
import android.view.DragEvent;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import filelist.DocTouchActionListener;

import app.constants.LayoutMetrics;

import app.files.FileUtilsKt;

import app.backup.ThemeAttrs;

/**
 * An image view that frames its drawable with a blurred drop shadow, a white backing, an optional
 * rounded clip and a frame shown when selected. setShadowSize ties padding and blur radius to one
 * value, and onDraw also derives the corner radii from it. onDraw finds the drawable's on-screen
 * rectangle and draws the layers in order: shadow, clip, backing, image, then frame. The view
 * declines all touch events, and onDragEvent returns false.
 */
public final class DocsPageThumbnailImageView extends AppCompatImageView {
    /**
     * When true, right and bottom padding are left out of the shadow rectangle.
     */
    public boolean ignoreRBPadding;
    public boolean mUseTranslate;
    public BlurMaskFilter shadowFilter;
    public float shadowSize;
    /**
     * A half-opaque light grey. The constructor overwrites it with the theme colour when one is
     * set.
     */
    public int shadowColor = Color.argb(0.5f, 0.7f, 0.7f, 0.7f);
    public final Paint shadowPaint = new Paint();
    public final RectF shadowRect = new RectF();
    public boolean useShadow = true;
    public boolean useClipRound = true;
    /**
     * Null means no selection frame is drawn.
     */
    public Integer selectedFrameColor = null;

    public DocsPageThumbnailImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Sets shadow size, padding and blur together. For example, density 2 gives an 8 px shadow
        // and 8 px of padding on every side.
        setShadowSize(LayoutMetrics.density * 4);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, ThemeAttrs.PRIMARY_ATTRS);
        // Reads index 0 of the styled attributes and falls back to the grey default. The
        // TypedArray must be recycled after reading.
        this.shadowColor = attributes.getColor(0, this.shadowColor);
        attributes.recycle();
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        super.onDragEvent(event);
        // Returning false tells the framework this view does not take part in drags, so it gets no
        // further events for that drag.
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paired with the restore at the end, this undoes the clip path and translations so they
        // do not leak into later drawing.
        canvas.save();
        float translateOffset = 0.0f;
        if (this.useShadow) {
            this.shadowRect.set(0.0f, 0.0f, getWidth(), getHeight());
            if (getDrawable() != null) {
                int paddingRight = this.ignoreRBPadding ? 0 : getPaddingRight();
                int paddingBottom = this.ignoreRBPadding ? 0 : getPaddingBottom();
                // Built in drawable coordinates. For example, padding 8 and a 100x150 drawable
                // give (8, 8, 108, 158) before mapping.
                this.shadowRect.set(getPaddingLeft(), getPaddingTop(), getDrawable().getIntrinsicWidth() + paddingRight, getDrawable().getIntrinsicHeight() + paddingBottom);
            } else {
                this.shadowRect.inset(this.shadowSize, this.shadowSize);
            }
            // Maps the rectangle through the image matrix so the shadow follows the scaled,
            // displayed image.
            getImageMatrix().mapRect(this.shadowRect);
            this.shadowPaint.setAntiAlias(true);
            this.shadowPaint.setStrokeWidth(LayoutMetrics.density);
            this.shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.shadowPaint.setMaskFilter(this.shadowFilter);
            this.shadowPaint.setColor(this.shadowColor);
            if (this.useClipRound) {
                // The corner radius is a third of the shadow size, so an 8 px shadow gives about
                // 2.67 px.
                float cornerRadius = this.shadowSize / 3.0f;
                Path path = new Path();
                RectF clipRect = new RectF(this.shadowRect);
                clipRect.inset(cornerRadius, cornerRadius);
                // The shadow starts one density unit in from the top-left, so it shows more along
                // the right and bottom edges.
                canvas.drawRoundRect(this.shadowRect.left + LayoutMetrics.density, this.shadowRect.top + LayoutMetrics.density, this.shadowRect.right, this.shadowRect.bottom, cornerRadius, cornerRadius, this.shadowPaint);
                path.addRoundRect(clipRect, this.shadowSize, this.shadowSize, Path.Direction.CW);
                // All later drawing, including the image, is clipped to this inset rounded path
                // until restore.
                canvas.clipPath(path);
            } else {
                canvas.drawRect(this.shadowRect, this.shadowPaint);
            }
            // Clearing the blur and switching to fill lets the same paint draw an opaque white
            // backing.
            this.shadowPaint.setMaskFilter(null);
            this.shadowPaint.setStyle(Paint.Style.FILL);
            this.shadowPaint.setColor(Color.argb(1.0f, 1.0f, 1.0f, 1.0f));
            // The backing inset is cut down to whole pixels. For example, 8.5 becomes 8.
            int backingInset = (int) this.shadowSize;
            canvas.drawRect(this.shadowRect.left + backingInset, this.shadowRect.top + backingInset, this.shadowRect.right - backingInset, this.shadowRect.bottom - backingInset, this.shadowPaint);
        }
        if (this.mUseTranslate) {
            // The image is shifted up-left by half the shadow size. The shift is undone after
            // drawing, so the frame uses unshifted coordinates.
            translateOffset = this.shadowSize / 2.0f;
        }
        canvas.translate(-translateOffset, -translateOffset);
        super.onDraw(canvas);
        canvas.translate(translateOffset, translateOffset);
        // The frame needs the shadow, the rounded clip, a frame colour and the selected state all
        // at once. It reuses the shadowRect computed above.
        if (this.useShadow && this.useClipRound && this.selectedFrameColor != null && isSelected()) {
            // The frame is a three-density-wide stroke inset one density unit, with corner radius
            // equal to shadowSize.
            this.shadowPaint.setStrokeWidth(LayoutMetrics.density * 3.0f);
            this.shadowPaint.setStyle(Paint.Style.STROKE);
            Integer frameColor = this.selectedFrameColor;
            this.shadowPaint.setColor(frameColor != null ? frameColor.intValue() : this.shadowColor);
            float density = LayoutMetrics.density;
            canvas.drawRoundRect(this.shadowRect.left + density, this.shadowRect.top + density, this.shadowRect.right - density, this.shadowRect.bottom - density, this.shadowSize, this.shadowSize, this.shadowPaint);
        }
        canvas.restore();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // Non-null bitmaps go through resizeBitmap (capped at 2048 px) before display.
            super.setImageBitmap(FileUtilsKt.resizeBitmap(bitmap));
        } else {
            super.setImageBitmap(bitmap);
        }
    }

    public final void setShadowSize(float size) {
        this.shadowSize = size;
        // Padding is cut down to whole pixels, while the blur radius keeps the exact float size.
        int padding = (int) size;
        setPadding(padding, padding, padding, padding);
        this.shadowFilter = new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL);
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
        return this.mUseTranslate;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Never consumes touches, so a tap or drag on the thumbnail is left for the parent to
        // handle.
        return false;
    }

    public final void setDocTouchActionListener(DocTouchActionListener actionListener) {
    }

    public final void setIgnoreRBPadding(boolean ignoreRBPadding) {
        this.ignoreRBPadding = ignoreRBPadding;
    }

    public final void setSelectedFrameColor(Integer selectedFrameColor) {
        this.selectedFrameColor = selectedFrameColor;
    }

    public final void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public final void setUseClipRound(boolean useClipRound) {
        this.useClipRound = useClipRound;
    }

    public final void setUseShadow(boolean useShadow) {
        this.useShadow = useShadow;
    }

    public final void setUseTranslate(boolean useTranslate) {
        this.mUseTranslate = useTranslate;
    }
}
