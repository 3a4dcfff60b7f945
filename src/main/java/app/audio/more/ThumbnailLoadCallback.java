/*
 * A Glide target that puts a loaded thumbnail bitmap into a FileListAdapter row's thumbnail view
 * and turns its shadow on. It keeps the holder given at bind time, so the bitmap lands in whatever
 * item that holder shows when loading finishes. When Glide clears the load, the placeholder
 * drawable, which may be null, replaces the image, again with the shadow on.
 */
package app.audio.more;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belvirix.flexcilnote.filemanager.documents.DocsPageThumbnailImageView;

public final class ThumbnailLoadCallback extends CustomTarget<Bitmap> {

    public final FileListAdapter.ViewHolder holder;

    public ThumbnailLoadCallback(FileListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        DocsPageThumbnailImageView thumb = holder.thumbnail;
        Bitmap bit = resource;
        if (thumb != null) {
            thumb.setImageBitmap(bit);
        }

        DocsPageThumbnailImageView thumb2 = holder.thumbnail;
        if (thumb2 != null) {
            thumb2.setUseShadow(true);
        }

    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        AppCompatImageView thumb = holder.thumbnail;
        if (thumb != null) {
            thumb.setImageDrawable(placeholder);
        }

        DocsPageThumbnailImageView thumb2 = holder.thumbnail;
        if (thumb2 != null) {
            thumb2.setUseShadow(true);
        }

    }
}
