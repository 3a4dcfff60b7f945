package app.audio.share;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import je.CoroutineScopeKt;
import je.Dispatchers;

/**
 * Glide target that receives the decoded Bitmap and hands every change to the ImageView to a
 * coroutine on oe.p_2.a.
 */
public final class ThumbnailTarget extends x2.CustomTarget {

    public final ImageView imageView;

    public ThumbnailTarget(ImageView imageView) {
        super();
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object resource, y2.Transition transition) {
        Bitmap bitmap = (Bitmap) resource;
        qe.c_2 defaultDispatcher = Dispatchers.a;
        // The bitmap is set inside a launched coroutine rather than directly within this callback.
        je.e_2.g(CoroutineScopeKt.CoroutineScope(oe.p_2.a), new ThumbnailBitmapTask(this.imageView, bitmap, null));
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        qe.c_2 defaultDispatcher = Dispatchers.a;
        je.e_2.g(CoroutineScopeKt.CoroutineScope(oe.p_2.a), new ThumbnailClearTask(this.imageView, placeholder, null));
    }
}
