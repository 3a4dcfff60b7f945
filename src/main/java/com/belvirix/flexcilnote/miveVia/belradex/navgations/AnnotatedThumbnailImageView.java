/*
 * An image view for one page thumbnail that also stores the page's size. Because it knows that
 * size, it can compute where an aspect-fitted page would sit inside the view even without a
 * bitmap. loadThumbnail asks PageBitmapCache for the page image, using a callback tied to this
 * view. setImageBitmap skips recycled bitmaps.
 */
package com.belvirix.flexcilnote.miveVia.belradex.navgations;

import app.document.PageBitmapCache;
import app.belradex.ThumbnailBitmapCallback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.belvirix.androidpdfium.util.Size;

public class AnnotatedThumbnailImageView extends AppCompatImageView {

    public String thumbnailPageKey;
    /**
     * Null when no size is known or when either dimension is zero; getPageRect then returns null.
     */
    public Size pageSize;

    public boolean shadowFitToImageSize;

    public AnnotatedThumbnailImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Paint border = new Paint();
        border.setColor(Color.RED);
        border.setStyle(Paint.Style.FILL);
    }

    /**
     * documentKey may be null; pageKey is required. The bitmap is delivered later through the
     * callback, not returned here.
     */
    public final void loadThumbnail(@Nullable String documentKey, @NonNull String pageKey){
        PageBitmapCache.requestPage(documentKey, pageKey, this, (ThumbnailBitmapCallback)(new ThumbnailBitmapCallback(this, documentKey)));
    }

    /**
     * A zero width or height clears the stored size instead of keeping a size that would divide to
     * zero in getPageRect.
     */
    public final void setPageSize(@NonNull Size pageSize){
        if ((pageSize).getWidth() != 0.0F && (pageSize).getHeight() != 0.0F) {
            this.pageSize = pageSize;
        } else {
            this.pageSize = null;
        }
    }

    public final String getThumbnailPageKey() {
        return this.thumbnailPageKey;
    }

    public final void setThumbnailPageKey(@Nullable String thumbnailPageKey){
        this.thumbnailPageKey = thumbnailPageKey;
    }

    public final boolean getShadowFitToImageSize() {
        return this.shadowFitToImageSize;
    }

    public final void setShadowFitToImageSize(boolean shadowFitToImageSize) {
        this.shadowFitToImageSize = shadowFitToImageSize;
    }

    @Override
    public void setImageBitmap(@Nullable Bitmap bm) {
        // A recycled bitmap cannot be drawn; null still clears the image.
        if (bm != null && bm.isRecycled()) {}
        else {
            super.setImageBitmap(bm);
        }
    }

    /**
     * Fits the page inside the view, keeping its aspect ratio, by dividing by the larger of the
     * two page-to-view ratios, then centres it. Example: a 600x800 page in a 300x300 view gives
     * ratios 2 and about 2.67. The page becomes 225x300, with left 37.5 and top 0. Returns null
     * until the view has a non-zero size and a page size is set.
     */
    public final RectF getPageRect() {
        float resWidth;
        float resHeight;

        if (this.pageSize != null && this.getWidth() != 0 && this.getHeight() != 0) {
            Size size = this.pageSize;

            float nWidthScale = size.getWidth() / (float)this.getWidth();

            size = this.pageSize;

            float nHeightScale = size.getHeight() / (float)this.getHeight();
            size = this.pageSize;

            if ((nWidthScale > nHeightScale)) {
                resWidth = size.getWidth() / nWidthScale;
                size = this.pageSize;
                resHeight = size.getHeight() / nWidthScale;
            } else {
                resWidth = size.getWidth() / nHeightScale;
                size = this.pageSize;
                resHeight = size.getHeight() / nHeightScale;
            }

            float freeSpace = this.getWidth() - resWidth;

            float fLeft = freeSpace / (float)2;
            freeSpace = this.getHeight() - resHeight;

            float fTop = freeSpace / (float)2;
            return new RectF(fLeft, fTop, fLeft + resWidth, fTop + resHeight);
        } else {
            return null;
        }
    }
}
