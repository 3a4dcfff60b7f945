/*
 * Receives a rendered page thumbnail and shows it in a list row, after passing it through
 * PageBitmapCache.overlayCachedPage with the stored object key.
 */
package com.belvirix.flexcilnote.miveVia.belradex.annotation;

import app.document.PageBitmapCache;

import android.graphics.Bitmap;

import com.belvirix.flexcilnote.miveVia.belradex.navgations.AnnotatedThumbnailImageView;

import app.render.tasks.ThumbnailReadyListener;

public final class PageThumbnailCallback implements ThumbnailReadyListener {
    public final AnnotationListAdapter.AnnotationThumbnailHolder holder;
    public final String targetPageKey;
    public final String objectKey;

    @Override
    public final void onThumbnailReady(final Bitmap bitmap, final String pageKey) {
        if (bitmap != null) {
            final AnnotatedThumbnailImageView thumbnailImage = this.holder.thumbnailImage;
            if (thumbnailImage != null) {
                final String thumbnailPageKey = thumbnailImage.getThumbnailPageKey();
                // The holder may have been rebound to another page while rendering ran, so the
                // bitmap is used only if the view still shows targetPageKey.
                if (thumbnailPageKey != null && thumbnailPageKey.equals(this.targetPageKey)) {
                    // The overlay uses the page key passed back with the bitmap, while the check
                    // above uses the key stored at construction.
                    final Bitmap overlay2 = PageBitmapCache.overlayCachedPage(bitmap, this.objectKey, pageKey);
                    final AnnotatedThumbnailImageView thumbnailImage2 = this.holder.thumbnailImage;
                    if (thumbnailImage2 != null) {
                        thumbnailImage2.setImageBitmap(overlay2);
                    }
                }
            }
        }
    }

    public PageThumbnailCallback(final AnnotationListAdapter.AnnotationThumbnailHolder holder, final String targetPageKey, final String objectKey) {
        this.holder = holder;
        this.targetPageKey = targetPageKey;
        this.objectKey = objectKey;
    }
}
