/*
 * Kotlin function object that takes a Bitmap and shows it in the holder's imageView when both the
 * bitmap and the view are non-null.
 */
package com.belvirix.flexcilnote.miveVia.belradex.annotation;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.graphics.Bitmap;
import android.widget.ImageView;

public final class ThumbnailImageSetter extends Lambda implements Function1 {
    public final AnnotationListAdapter.AnnotationThumbnailHolder holder;

    @Override
    public final Object invoke(final Object o) {
        final Bitmap bitmap = (Bitmap)o;
        if (bitmap != null) {
            final ImageView imageView = this.holder.imageView;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
        // Returns Unit.INSTANCE because Function1 must return an object; the caller gets nothing
        // else back.
        return Unit.INSTANCE;
    }

    public ThumbnailImageSetter(final AnnotationListAdapter.AnnotationThumbnailHolder holder) {
        super(1);
        this.holder = holder;
    }
}
